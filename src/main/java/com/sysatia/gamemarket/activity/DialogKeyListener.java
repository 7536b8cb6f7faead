package com.sysatia.gamemarket.activity;

import android.view.KeyEvent;
import android.view.View;

class DialogKeyListener implements View.OnKeyListener {
    final ManagementDialog dialog;

    DialogKeyListener(ManagementDialog managementdialog) {
        dialog = managementdialog;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Up, down and back keys
        if (keyCode == 19 || keyCode == 20 || keyCode == 4) {
            dialog.activity.handler.sendEmptyMessage(8);
        }
        // Returns false, so the key is still handled normally after message 8 is sent.
        return false;
    }
}
