/*
 * Runs the device's user info check, then posts message 96 so the UI handler fills in the nickname
 * and opens the home screen.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.util.Logger;
import com.sysatia.gamemarket.util.StatisticsUtil;

class GotoMainTabRunnable implements Runnable {
    final MainActivity activity;
    GotoMainTabRunnable(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        StatisticsUtil.checkUserInfo(activity.deviceId);
        Logger.log("MainActivity", "gotoMainTab", "run2");
        activity.uiHandler.sendEmptyMessage(96);
    }
}
