/*
 * Main-thread handler for the settings screen that shows the nickname list for any message,
 * whatever its what code. LoadAppsWorker sends 0.
 */
package com.sysatia.gamemarket.activity;

import android.os.Handler;
import android.os.Message;

class SettingHandler extends Handler {
    final GameSettingActivity activity;

    SettingHandler(GameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.showNicknameList();
    }
}
