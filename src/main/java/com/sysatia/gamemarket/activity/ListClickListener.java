/*
 * Forwards each click on the list screen to GamelistActivity.execListOnClick, passing the clicked
 * view.
 */
package com.sysatia.gamemarket.activity;

import android.view.View;

public class ListClickListener implements View.OnClickListener {
    final GamelistActivity activity;

    public ListClickListener(GamelistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.execListOnClick(view);
    }
}
