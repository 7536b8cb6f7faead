/*
 * Click handler that finishes the loading step in the activity and then clears its pending refresh
 * flag.
 */
package com.sysatia.gamemarket.activity;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    final MainActivity activity;
    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.onLoadFinished();
        activity.pendingRefresh = false;
    }
}
