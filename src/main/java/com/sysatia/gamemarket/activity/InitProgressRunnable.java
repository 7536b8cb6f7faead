/*
 * Loads the index configuration into the shared cache, then broadcasts 5 percent; the loading
 * receiver treats exactly 5 as the signal to start the background tasks.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.interf.Application;

class InitProgressRunnable implements Runnable {
    final MainActivity activity;

    InitProgressRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Application.gameDataCache = activity.loadingController.getIndexConfig();
        activity.loadPercent = 5;
        activity.loadingIntent.putExtra("PERCENT", activity.loadPercent);
        activity.sendBroadcast(activity.loadingIntent);
    }
}
