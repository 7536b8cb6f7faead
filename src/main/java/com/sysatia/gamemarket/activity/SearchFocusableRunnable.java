/*
 * Lets MainActivity's search focus be restored later through setSearchFocusable(true); it carries
 * only the activity reference.
 */
package com.sysatia.gamemarket.activity;

class SearchFocusableRunnable implements Runnable {
    final MainActivity activity;
    SearchFocusableRunnable(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        // Re-enables search focus and does nothing else.
        activity.setSearchFocusable(true);
    }
}
