/*
 * Records which tab view changed focus and whether it gained focus, then posts message 94 so the
 * UI handler applies tab state and the selection animation.
 */
package com.sysatia.gamemarket.activity;

import android.os.Message;
import android.view.View;

class MainFocusListener implements View.OnFocusChangeListener {
    final MainActivity activity;
    MainFocusListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.focusedTab = v;
        activity.hasFocus = hasFocus;
        Message message = activity.uiHandler.obtainMessage();
        message.what = 94;
        message.obj = v;
        activity.uiHandler.sendMessage(message);
    }
}
