/*
 * Background task that replaces the activity's game list with the store's recent games, then sends
 * message 1 so the handler shows it.
 */
package com.sysatia.gamemarket.activity;

class RecentClearRefreshRunnable implements Runnable {

    final RecentadMyGameActivity activity;

    RecentClearRefreshRunnable(RecentadMyGameActivity mainActivity) {
        this.activity = mainActivity;
    }


    public void run() {
        // The old list is emptied before its reference is replaced.
        if (this.activity.gameList != null) {
            this.activity.gameList.clear();
        }
        this.activity.gameList = this.activity.store.getRecent();
        this.activity.handler.sendEmptyMessage(1);
    }
}
