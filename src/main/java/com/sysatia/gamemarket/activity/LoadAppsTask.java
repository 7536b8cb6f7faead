/*
 * Runnable for the settings screen. It loads the shared Application.pageList on a new worker
 * thread when that list is empty, and otherwise shows the nickname list at once from the existing
 * entries.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.Logger;

class LoadAppsTask implements Runnable {
    final GameSettingActivity activity;

    LoadAppsTask(GameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Application.pageList.size() == 0) {
            (new Thread(new LoadAppsWorker(this))).start();
        } else {
            Logger.log(activity.TAG, "else run run", "");
            activity.showNicknameList();
        }
    }
}
