/*
 * Polls every three seconds, asking StatisticsUtil to check the device's user info, until the
 * shared memory cache holds an entry or the activity sets exiting.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.Logger;
import com.sysatia.gamemarket.util.StatisticsUtil;

class DataPollingRunnable implements Runnable {
    final MainActivity activity;

    DataPollingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (Application.memoryCache.size() == 0 && !activity.exiting) {
            Logger.log("MainActivity", "loadingData", "run");
            StatisticsUtil.checkUserInfo(activity.deviceId);
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
