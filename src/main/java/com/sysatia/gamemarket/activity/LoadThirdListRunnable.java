/*
 * Loads the type list for the simulator id into hotGameList and, if it is non-empty, the
 * recommended apps of its last type into newGameList, then adds 15 to load progress.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.bean.GameTypeBean;
import com.sysatia.gamemarket.interf.Application;

class LoadThirdListRunnable implements Runnable {
    final MainActivity activity;
    LoadThirdListRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        //加载热门游戏
        if (Application.hotGameList != null) {
            Application.hotGameList.clear();
        }
        Application.hotGameList = activity.loadingController.getAppList(Application.gameDataCache.getSimulatorId());
        // An empty hotGameList leaves newGameList uncleared, and progress is still added.
        if (Application.hotGameList.size() > 0) {
            String typeId = ((GameTypeBean) Application.hotGameList.get(Application.hotGameList.size() - 1)).getTypeId();
            if (Application.newGameList != null) {
                Application.newGameList.clear();
            }
            Application.newGameList = activity.loadingController.getRecommendedApps(typeId);
        }
        activity.addLoadProgress(15);
    }
}
