/*
 * Moves search results onto the screen: the message's what code picks between the activity's
 * recentItems and cachedItems, and any other code returns before the loading view is touched.
 */
package com.sysatia.gamemarket.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sysatia.gamemarket.R;

/**
 * 1 shows the hot list, 2 the results of the last search; either hides the loading view.
 */
class SearchHandler extends Handler {
    final SearchActivity activity;

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the creating
     * thread, which must have one.
     */
    SearchHandler(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                activity.showResults(activity.recentItems);
                break;
            case 2:
                activity.showResults(activity.cachedItems);
                break;
            default:
                return;
        }
        activity.findViewById(R.id.view_search_result_loadle).setVisibility(View.INVISIBLE);
    }
}
