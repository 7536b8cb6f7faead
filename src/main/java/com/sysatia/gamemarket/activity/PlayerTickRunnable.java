/*
 * Advances the main game view by one tick, on whatever thread runs it.
 */
package com.sysatia.gamemarket.activity;

class PlayerTickRunnable implements Runnable {
    final MainActivity activity;
    PlayerTickRunnable(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hdGameView.tick();
    }
}
