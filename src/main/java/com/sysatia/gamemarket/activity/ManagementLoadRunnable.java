package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.database.GameStore;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.MessageUtil;

class ManagementLoadRunnable implements Runnable {

    final GameManagementActivity activity;

    public ManagementLoadRunnable(GameManagementActivity gameManagementActivity) {
        this.activity = gameManagementActivity;
    }


    public void run() {
        // One load at a time, and none while the list is built from installedSnapshot (both hold
        // the activity): loads started by package broadcasts close together would mix their lists.
        synchronized (this.activity) {
            // Both lists are emptied first. installedSnapshot then receives whatever loadAppList
            // leaves in Application.historyList.
            Application.historyList.clear();
            this.activity.installedSnapshot.clear();
            // A new GameStore is created for every load.
            this.activity.appStore = new GameStore(this.activity.context);
            this.activity.loadAppList();
            this.activity.installedSnapshot.addAll(Application.historyList);
        }
        MessageUtil.sendMessage(this.activity.handler, 1);
    }
}
