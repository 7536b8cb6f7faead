package com.sysatia.gamemarket.activity;

import android.view.View;

class FocusResetListener implements View.OnFocusChangeListener {
    final GamelistActivity activity;

    FocusResetListener(GamelistActivity gamelistactivity) {
        activity = gamelistactivity;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        // Clearing this stops ListFocusListener from reloading when focus next lands on a tab.
        activity.focusRequested = false;
    }
}
