/*
 * Empties the current game list, loads every game from the database in its place, and sends
 * message 1 so RecentHandler calls showGameList.
 */
package com.sysatia.gamemarket.activity;

class RecentClearRunnable implements Runnable {

    final RecentadMyGameActivity activity;

    RecentClearRunnable(RecentadMyGameActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void run() {
        if (this.activity.gameList != null) {
            this.activity.gameList.clear();
        }
        this.activity.gameList = this.activity.database.getAll();
        this.activity.handler.sendEmptyMessage(1);
    }
}
