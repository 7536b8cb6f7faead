/*
 * Click listener that passes every clicked view to the recent games activity's execListOnClick.
 */
package com.sysatia.gamemarket.activity;

import android.view.View;

public class RecentItemClickListener implements View.OnClickListener {

    final RecentadMyGameActivity activity;

    public RecentItemClickListener(RecentadMyGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.execListOnClick(v);
    }
}
