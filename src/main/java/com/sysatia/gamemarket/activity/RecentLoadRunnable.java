/*
 * Loads all games from the database, runs checkAppAt on each index in order, and then calls
 * startLoading with an empty string.
 */
package com.sysatia.gamemarket.activity;

class RecentLoadRunnable implements Runnable {

    final RecentadMyGameActivity activity;

    RecentLoadRunnable(RecentadMyGameActivity mainActivity) {
        this.activity = mainActivity;
    }


    public void run() {
        this.activity.gameList = this.activity.database.getAll();
        for (int i = 0; i < this.activity.gameList.size(); i++) {
            this.activity.checkAppAt(i);
        }
        this.activity.startLoading("");
    }
}
