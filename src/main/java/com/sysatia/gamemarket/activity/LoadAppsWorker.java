/*
 * Worker-thread body that replaces Application.pageList with the user list fetched by StatClient.
 * It then sends message 0 so SettingHandler shows the nickname list on the main thread.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.net.StatClient;
import com.sysatia.gamemarket.util.Logger;

class LoadAppsWorker implements Runnable {
    final LoadAppsTask task;

    LoadAppsWorker(LoadAppsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Logger.log(task.activity.TAG, "if run run", "");
        // The old list is cleared before the fetch, so readers see it empty until the new list is
        // assigned.
        Application.pageList.clear();
        Application.pageList = (new StatClient()).getUserList();
        task.activity.handler.sendEmptyMessage(0);
    }
}
