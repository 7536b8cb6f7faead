/*
 * Replaces the shared page list's contents with the statistics client's user list, clearing first
 * so no old entries remain.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.interf.Application;

class RefreshListRunnable implements Runnable {
    final MainActivity activity;

    RefreshListRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Application.pageList.clear();
        Application.pageList.addAll(activity.statClient.getUserList());
    }
}
