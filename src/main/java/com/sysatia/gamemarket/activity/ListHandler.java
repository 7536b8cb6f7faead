/*
 * Main-thread handler for the list screen. Message 0 shows the list numbered by arg1, message 1
 * clears the views and shows list 1, and message 2 makes the View in obj visible.
 */
package com.sysatia.gamemarket.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ListHandler extends Handler {
    final GamelistActivity activity;

    ListHandler(GamelistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // A list that arrives after the screen is gone is dropped.
        if (activity.isDestroyed()) {
            return;
        }
        switch (message.what) {
            default:
                // Any other message code is ignored.
                break;

            case 0:
                // arg1 comes from ListFocusListener's tab mapping, from 1 to 5 or 0 for an
                // unmatched tab.
                activity.showList(message.arg1);
                break;

            case 1:
                activity.clearGameViews();
                activity.showList(1);
                break;

            case 2:
                ((View) message.obj).setVisibility(View.VISIBLE);
                break;
        }
    }
}
