/*
 * Defers onFocusedButton behind a Runnable so a handler or view can run it later; it keeps only
 * the activity reference.
 */
package com.sysatia.gamemarket.activity;

/**
 * Calls the activity's focused-button handler on whatever thread runs it.
 */
class FocusedButtonRunnable implements Runnable {
    final GameManagementActivity activity;

    FocusedButtonRunnable(GameManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onFocusedButton();
    }
}
