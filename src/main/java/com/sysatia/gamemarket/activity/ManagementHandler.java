/*
 * Main-thread handler that turns numbered messages from the management screen's background tasks
 * and timers into list and popup updates on the activity. Codes 1 to 7, 10 and 12 rebuild or clear
 * lists, 8 pauses a download and closes the action popup, 9 toggles a download row, and 11 checks
 * which package is on top to drive the play timer of pendingAction. Other codes are ignored.
 */
package com.sysatia.gamemarket.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.ActivityLauncher;
import com.sysatia.gamemarket.util.DownloadServiceStarter;
import com.sysatia.gamemarket.util.Logger;

class ManagementHandler extends Handler {

    final GameManagementActivity activity;

    ManagementHandler(GameManagementActivity gameManagementActivity) {
        this.activity = gameManagementActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            // 1: loading is done, so hide the bar and show the installed apps on a cleared screen
            // (several loads may end one after another).
            case 1:
                this.activity.loadingBar.setVisibility(View.INVISIBLE);
                this.activity.clearAllLists();
                this.activity.showInstalledList();
                return;

            // 2: rebuilds the installed list on a cleared screen, then calls uninstallSelected.
            case 2:
                this.activity.clearAllLists();
                this.activity.showInstalledList();
                this.activity.uninstallSelected();
                return;

            // 3: clears the current list, then starts the asynchronous load of downloads.
            case 3:
                this.activity.clearList();
                this.activity.loadDownloadsAsync();
                return;

            case 4:
                this.activity.clearList();
                this.activity.showUpdatableList();
                return;

            // 5: after clearing, copies Application.installedList into downloadingApps when it
            // exists, then shows the updatable list; a null installedList adds nothing.
            case 5:
                this.activity.clearAllLists();
                if (Application.installedList != null) {
                    this.activity.downloadingApps.addAll(Application.installedList);
                }
                this.activity.showUpdatableList();
                return;

            case 6:
                this.activity.clearList();
                return;

            case 7:
                this.activity.showUpdatableList();
                return;

            case 8:
                // currentPosition must have an entry in downloadStates, since a missing key would
                // unbox null; the download is paused only when that row is marked true on a
                // download tab.
                if ((this.activity.currentTab == 2 || this.activity.currentTab == 3) && (Boolean) this.activity.downloadStates.get(this.activity.currentPosition)) {
                    DownloadServiceStarter.pauseDownload(this.activity.currentItem);
                }
                // canRefresh is set back to true only when a popup was open to dismiss.
                if (this.activity.actionPopup != null) {
                    this.activity.actionPopup.dismiss();
                    this.activity.canRefresh = true;
                    return;
                }
                return;
            case 9:
                // arg1 carries the row index of the download to toggle.
                this.activity.toggleDownloadAt(message.arg1);
                return;
            case 10:
                this.activity.showDownloadingList();
                return;
            case 11:
                // 11: the top package name is logged and then compared with the current item to
                // choose the timer action.
                String topPackageName = ActivityLauncher.getTopPackageName(activity.context);
                Logger.log(this.activity.logTag, "currentPackageName", topPackageName);
                // With no current item, any pending action's timer is finished and the reference
                // dropped, so later ticks do nothing until both are set again.
                if (this.activity.currentItem == null) {
                    if (this.activity.pendingAction != null) {
                        this.activity.pendingAction.finishTimer();
                        this.activity.pendingAction = null;
                        return;
                    }
                    return;
                } else if (!"com.sysatia.emu".equals(topPackageName)) {
                    // Another app is on top, so the pending action's timer is restarted instead of
                    // reporting play time.
                    if (!this.activity.currentItem.getGamePackageName().equals(topPackageName)) {
                        this.activity.pendingAction.restartTimer();
                        return;
                    }
                }
                // Reached when "com.sysatia.emu" or the current item's package is on top.
                // pendingAction must be set whenever currentItem is.
                this.activity.pendingAction.reportPlayTime();
                return;
            case 12:
                this.activity.showBundleList();
                return;

        }
    }
}
