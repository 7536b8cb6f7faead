/*
 * Loads the store's recent games without clearing the old list, checks each entry with checkAppAt,
 * then calls startRefresh with an empty string.
 */
package com.sysatia.gamemarket.activity;

class RecentRefreshRunnable implements Runnable {

    final RecentadMyGameActivity activity;

    RecentRefreshRunnable(RecentadMyGameActivity mainActivity) {
        this.activity = mainActivity;
    }


    public void run() {
        this.activity.gameList = this.activity.store.getRecent();
        for (int i = 0; i < this.activity.gameList.size(); i++) {
            this.activity.checkAppAt(i);
        }
        this.activity.startRefresh("");
    }
}
