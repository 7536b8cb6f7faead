/*
 * Opens the search screen when the clicked view is the main search button; clicks from any other
 * view that shares this listener are ignored.
 */
package com.sysatia.gamemarket.activity;

import android.view.View;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.util.ActivityLauncher;

public class SearchButtonListener implements View.OnClickListener {

    final MainActivity activity;
    public SearchButtonListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (R.id.activity_main_but_search == v.getId()) {
            ActivityLauncher.startActivity(activity.context, SearchActivity.class);
        }
    }
}
