/*
 * Fetches the hot list, passing "10" as the second argument, into recentItems, then sends message
 * 1 to the search activity's handler.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.api.MarketApi;

class SearchHotRunnable implements Runnable {

    final SearchActivity activity;

    SearchHotRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.recentItems = new MarketApi().getAppsByPath("hot", "10");
        this.activity.handler.sendEmptyMessage(1);
    }
}
