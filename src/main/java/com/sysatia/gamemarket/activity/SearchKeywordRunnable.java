/*
 * Searches for one keyword in the background, stores the results in cachedItems and sends message
 * 2 to the search activity's handler; "/1/20" is passed through unchanged.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.api.MarketApi;

class SearchKeywordRunnable implements Runnable {

    private final String keyword;

    final SearchActivity activity;

    SearchKeywordRunnable(SearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }


    public void run() {
        this.activity.cachedItems = new MarketApi().searchApps(this.keyword, "/1/20");
        this.activity.handler.sendEmptyMessage(2);
    }
}
