/*
 * Forwards up, down and back key presses on the dialog's buttons to the management screen's
 * handler as message 8.
 */
package com.sysatia.gamemarket.activity;

import android.view.KeyEvent;
import android.view.View;

class DialogKeyListener implements View.OnKeyListener {
    final ManagementDialog dialog;

    DialogKeyListener(ManagementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.activity.handler.sendEmptyMessage(8);
        }
        // Returning false leaves the key unconsumed, so focus movement and back still work as
        // usual.
        return false;
    }
}
