/*
 * Lets GameInfoActivity.clearGameFiles be handed to a thread or handler as a Runnable; the
 * activity reference is its only state.
 */
package com.sysatia.gamemarket.activity;

class ClearGameFilesRunnable implements Runnable {

    final GameInfoActivity activity;

    ClearGameFilesRunnable(GameInfoActivity gameInfoActivity) {
        this.activity = gameInfoActivity;
    }


    /**
     * Runs clearGameFiles and nothing else.
     */
    public void run() {
        this.activity.clearGameFiles();
    }
}
