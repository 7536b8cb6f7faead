package com.sysatia.gamemarket.activity;

class RecentRefreshRunnable implements Runnable {

    final RecentadMyGameActivity activity;

    RecentRefreshRunnable(RecentadMyGameActivity mainActivity) {
        this.activity = mainActivity;
    }


    /**
     * Same flow as the load runnable, but reads from store and ends with startRefresh.
     */
    public void run() {
        this.activity.gameList = this.activity.store.getAll();
        for (int i = 0; i < this.activity.gameList.size(); i++) {
            RecentadMyGameActivity.addAppItem(this.activity, i);
        }
        RecentadMyGameActivity.startRefresh(this.activity, "");
    }
}
