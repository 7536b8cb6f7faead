/*
 * Makes the activity's progress layout visible; it must run on the thread that owns that view.
 */
package com.sysatia.gamemarket.activity;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final MainActivity activity;

    ShowViewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressLayout.setVisibility(View.VISIBLE);
    }
}
