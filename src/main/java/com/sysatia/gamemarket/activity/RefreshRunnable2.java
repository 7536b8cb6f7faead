package com.sysatia.gamemarket.activity;

/**
 * Calls the activity's focused-button handler on whatever thread runs it.
 */
class RefreshRunnable2 implements Runnable {
    final GameManagementActivity activity;

    RefreshRunnable2(GameManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onFocusedButton();
    }
}
