/*
 * Clears the activity's backPressed flag when run and does nothing else.
 */
package com.sysatia.gamemarket.activity;

class ResetFlagRunnable implements Runnable {
    final MainActivity activity;
    ResetFlagRunnable(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressed = false;
    }
}
