/*
 * Reacts to package removed and added broadcasts by pruning or reloading the management activity's
 * lists, depending on the current tab. The package name is the intent data string with its
 * "package:" prefix removed.
 */
package com.sysatia.gamemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ManagementPackageReceiver extends BroadcastReceiver {

    final GameManagementActivity activity;

    ManagementPackageReceiver(GameManagementActivity gameManagementActivity) {
        this.activity = gameManagementActivity;
    }


    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String packageName = intent.getDataString().replace("package:", "");
        if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
            // On tab 3 either broadcast removes the package from downloads and the package queue,
            // then sets currentTab to -1, so a second broadcast before the tab is set again is
            // ignored.
            if (this.activity.currentTab == 3) {
                this.activity.currentTab = -1;
                this.activity.removeFromDownloads(packageName);
                this.activity.removeFromPackageQueue(packageName);
                return;
            } else if (this.activity.currentTab == 1) {
                this.activity.removeFromPackageList(packageName);
                this.activity.removeFromPending(packageName);
                this.activity.removeFromInstalledByPath(packageName);
                // uninstallSelected runs only after the package has been dropped from all three
                // collections.
                this.activity.uninstallSelected();
                return;
            }
            return;
        } else if (action.equals("android.intent.action.PACKAGE_ADDED")) {
            if (this.activity.currentTab == 3) {
                this.activity.currentTab = -1;
                this.activity.removeFromDownloads(packageName);
                this.activity.removeFromPackageQueue(packageName);
                return;
            } else if (this.activity.currentTab == 1) {
                // An install on tab 1 empties the lists and the installed apps, then reloads them
                // in the background.
                this.activity.clearAllLists();
                this.activity.installedApps.clear();
                this.activity.loadInstalledAsync();
                return;
            } else if (this.activity.currentTab == 4) {
                // Tab 4 refreshes through refreshAfterDelete, and other tabs ignore the broadcast.
                this.activity.refreshAfterDelete();
                return;
            }
            return;
        } else {
            return;
        }
    }
}
