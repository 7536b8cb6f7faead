/*
 * Reloads the shared page list from the statistics client, then after 500 ms posts message 97 so
 * the UI handler opens the account dialog.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.interf.Application;

class RefreshListAndNotifyRunnable implements Runnable {
    final MainActivity activity;

    RefreshListAndNotifyRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Application.pageList.clear();
        Application.pageList.addAll(activity.statClient.getUserList());
        activity.uiHandler.sendEmptyMessageDelayed(97, 500);
    }
}
