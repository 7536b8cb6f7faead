/*
 * Main-thread handler for the recent games screen. Message 1 redraws the game list, and message 3
 * checks which package is on top to drive currentTask's play timer. Other codes are ignored.
 */
package com.sysatia.gamemarket.activity;

import android.os.Handler;
import android.os.Message;

import com.sysatia.gamemarket.util.ActivityLauncher;

class RecentHandler extends Handler {

    final RecentadMyGameActivity activity;

    RecentHandler(RecentadMyGameActivity activity) {
        this.activity = activity;
    }


    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;
            case 1:
                this.activity.showGameList();
                break;
            case 3:
                String topPackageName = ActivityLauncher.getTopPackageName(activity.context);
                // With no selected app, any task's timer is finished and cleared, so later checks
                // do nothing until both are set again.
                if (activity.selectedApp == null) {
                    if (this.activity.currentTask != null) {
                        this.activity.currentTask.finishTimer();
                        this.activity.currentTask = null;
                    }
                } else {
                    // Shown while "com.sysatia.emu" or the selected game's package is on top, hidden
                    // otherwise. currentTask must be set whenever selectedApp is.
                    if (!"com.sysatia.emu".equals(topPackageName) && !this.activity.selectedApp.getGamePackageName().equals(topPackageName)) {
                        this.activity.currentTask.restartTimer();
                    } else {
                        this.activity.currentTask.reportPlayTime();
                    }
                }
                break;
        }
    }
}
