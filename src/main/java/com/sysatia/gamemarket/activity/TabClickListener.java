/*
 * Tab click listener that reads the tab index from the view's Integer tag and passes it to
 * showAccount.
 */
package com.sysatia.gamemarket.activity;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final MainActivity activity;

    TabClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onClick(View view) {
        this.activity.showAccount(((Integer) view.getTag()).intValue());
    }
}
