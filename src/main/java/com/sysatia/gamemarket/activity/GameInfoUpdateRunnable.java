/*
 * Runnable whose only job is to call updateGameInfo on the game info activity it was built with.
 */
package com.sysatia.gamemarket.activity;

class GameInfoUpdateRunnable implements Runnable {

    final GameInfoActivity activity;

    GameInfoUpdateRunnable(GameInfoActivity gameInfoActivity) {
        this.activity = gameInfoActivity;
    }

    public void run() {
        this.activity.updateGameInfo();
    }
}
