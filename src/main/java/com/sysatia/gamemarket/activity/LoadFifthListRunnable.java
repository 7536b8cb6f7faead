/*
 * Loads the type list for the configured action-speed id into searchList. If it is non-empty, it
 * loads the recommended apps for the last type into downloadList. It adds 15 to load progress in
 * either case.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.bean.GameTypeBean;
import com.sysatia.gamemarket.interf.Application;

class LoadFifthListRunnable implements Runnable {
    final MainActivity activity;
    LoadFifthListRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Application.searchList != null) {
            Application.searchList.clear();
        }
        Application.searchList = activity.loadingController.getAppList(Application.gameDataCache.getActionSpeedId());
        // An empty type list leaves downloadList uncleared, so it keeps whatever it held before.
        if (Application.searchList.size() > 0) {
            String typeId = ((GameTypeBean) Application.searchList.get(Application.searchList.size() - 1)).getTypeId();
            if (Application.downloadList != null) {
                Application.downloadList.clear();
            }
            Application.downloadList = activity.loadingController.getRecommendedApps(typeId);
        }
        activity.addLoadProgress(15);
    }
}
