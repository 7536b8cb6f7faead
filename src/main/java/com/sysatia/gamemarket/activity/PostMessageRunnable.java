/*
 * Delayed step of ListFocusListener: sends whatever message the list screen holds in its message
 * field when the delay ends.
 */
package com.sysatia.gamemarket.activity;

class PostMessageRunnable implements Runnable {
    final ListFocusListener listener;

    PostMessageRunnable(ListFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.handler.sendMessage(listener.activity.message);
    }
}
