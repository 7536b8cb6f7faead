package com.sysatia.gamemarket.activity;

class ShowNetworkStateRunnable implements Runnable {
    final MainActivity activity;
    ShowNetworkStateRunnable(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        // Re-enables search focus and does nothing else.
        activity.setSearchFocusable(true);
    }
}
