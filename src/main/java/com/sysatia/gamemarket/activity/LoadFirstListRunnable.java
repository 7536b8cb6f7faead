/*
 * Replaces the shared game list with the recommended apps for the configured recommendation id,
 * clearing the old list before the reference is swapped, and adds 15 to load progress.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.interf.Application;

class LoadFirstListRunnable implements Runnable {
    final MainActivity activity;

    LoadFirstListRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 第一列表
        if (Application.gameList != null) {
            Application.gameList.clear();
        }
        Application.gameList = activity.loadingController.getRecommendedApps(Application.gameDataCache.getRecomandId());
        activity.addLoadProgress(15);
    }
}
