/*
 * Replaces apkList with the recommended apps for the configured HD id, clearing the old list
 * before the reference is swapped, and adds 15 to load progress.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.interf.Application;

class LoadSecondListRunnable implements Runnable {
    final MainActivity activity;
    LoadSecondListRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 第二列表
        if (Application.apkList != null) {
            Application.apkList.clear();
        }
        Application.apkList = activity.loadingController.getRecommendedApps(Application.gameDataCache.getHdId());
        activity.addLoadProgress(15);
    }
}
