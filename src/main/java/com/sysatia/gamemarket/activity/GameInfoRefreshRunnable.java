package com.sysatia.gamemarket.activity;

class GameInfoRefreshRunnable implements Runnable {

    final GameInfoActivity activity;

    GameInfoRefreshRunnable(GameInfoActivity activity) {
        this.activity = activity;
    }


    /**
     * Recomputes state by the file type and redraws the buttons. autoHideRunnable is scheduled for
     * 5000 ms later without removing any earlier post.
     */
    public void run() {
        this.activity.updateStateByType(this.activity.gameInfo);
        this.activity.refreshButtons();
        this.activity.handler.postDelayed(this.activity.autoHideRunnable, 5000L);
    }
}
