/*
 * Clears the list screen's focusRequested flag on every focus change, gained or lost, so
 * ListFocusListener's next focus gain starts no reload.
 */
package com.sysatia.gamemarket.activity;

import android.view.View;

class FocusResetListener implements View.OnFocusChangeListener {
    final GamelistActivity activity;

    FocusResetListener(GamelistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.focusRequested = false;
    }
}
