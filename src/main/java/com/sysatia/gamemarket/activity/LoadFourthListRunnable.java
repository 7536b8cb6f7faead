/*
 * Loads categories for the configured id into categoryList and, if any come back, the recommended
 * apps of the last category into bannerList, then adds 15 to load progress.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.bean.GameTypeBean;
import com.sysatia.gamemarket.interf.Application;

class LoadFourthListRunnable implements Runnable {
    final MainActivity activity;
    LoadFourthListRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //加载分类游戏
        if (Application.categoryList != null) {
            Application.categoryList.clear();
        }
        Application.categoryList = activity.loadingController.getAppList(Application.gameDataCache.getRelacxId());
        // With no categories, bannerList is neither cleared nor replaced, but progress is still
        // added.
        if (Application.categoryList.size() > 0) {
            String typeId = ((GameTypeBean) Application.categoryList.get(Application.categoryList.size() - 1)).getTypeId();
            if (Application.bannerList != null) {
                Application.bannerList.clear();
            }
            Application.bannerList = activity.loadingController.getRecommendedApps(typeId);
        }
        activity.addLoadProgress(15);
    }
}
