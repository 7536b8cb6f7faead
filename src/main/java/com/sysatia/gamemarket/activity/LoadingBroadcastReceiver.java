/*
 * Drives the loading screen from three broadcasts: the dot text, percent updates and completion.
 */
package com.sysatia.gamemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoadingBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;
    LoadingBroadcastReceiver(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.sysatia.loading")) {
            activity.setProgressInfo(intent.getStringExtra("LODINGTEXT"));
        } else if (action.equals("com.sysatia.loadingUI")) {
            // Exactly 5 percent, the value sent once the index configuration loads, starts the
            // background tasks; every update at 80 or more calls loadAllBitmaps again, not only
            // the first one.
            if (intent.getIntExtra("PERCENT", 0) == 5) {
                activity.startBackgroundTasks();
            }
            activity.onLoadProgress(intent.getIntExtra("PERCENT", 0));
            if (intent.getIntExtra("PERCENT", 0) >= 80) {
                activity.loadAllBitmaps(activity.firstRun);
            }
        } else if (action.equals("com.sysatia.gamemarket.loading.complete")) {
            // Completion passes the activity's current loadPercent, not a value read from the
            // intent.
            activity.onProgressDone(activity.loadPercent);
        }
    }
}
