/*
 * Background task that scans the APK directory for bundles, adds them to the management activity's
 * deletable list, and then sends message 12 so the handler shows the bundle list.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.AppUtils;

class ManagementAppsRunnable implements Runnable {

    final GameManagementActivity activity;

    public ManagementAppsRunnable(GameManagementActivity gameManagementActivity) {
        this.activity = gameManagementActivity;
    }


    public void run() {
        this.activity.deletableBundles.addAll(AppUtils.scanApkDirectory(this.activity.context, Application.apkDir));
        this.activity.handler.sendEmptyMessage(12);
    }
}
