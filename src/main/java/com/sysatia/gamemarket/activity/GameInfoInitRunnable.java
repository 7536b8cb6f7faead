package com.sysatia.gamemarket.activity;

class GameInfoInitRunnable implements Runnable {

    final GameInfoActivity activity;

    GameInfoInitRunnable(GameInfoActivity gameInfoActivity) {
        this.activity = gameInfoActivity;
    }


    /**
     * Runs clearGameFiles and nothing else.
     */
    public void run() {
        this.activity.clearGameFiles();
    }
}
