/*
 * Recolors a category tab's label when its focus changes, records which tab changed last, and
 * restarts a 500 ms delayed run of the activity's reloadRunnable, so a quick run of focus moves
 * across tabs leads to a single reload.
 */
package com.sysatia.gamemarket.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class TabFocusListener implements View.OnFocusChangeListener {
    final GameManagementActivity activity;

    TabFocusListener(GameManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // The view must be a FrameLayout whose first child is a TextView, otherwise these casts
        // throw ClassCastException.
        FrameLayout frameLayout = (FrameLayout) view;
        TextView tv = (TextView) frameLayout.getChildAt(0);
        // Every category label is reset to white first, so at most this one label can end up with
        // a different color.
        for (int i = 0; i < activity.categoryTexts.length; i++) {
            activity.categoryTexts[i].setTextColor(Color.WHITE);
        }
        if (hasFocus) {
            tv.setTextColor(Color.WHITE);
        } else {
            // On losing focus, the label gets the fixed unfocused color instead of white.
            tv.setTextColor(0xff747fd2);
        }
        // This is set on both gaining and losing focus, so it holds the id of the last view whose
        // focus changed, not necessarily the focused one.
        activity.focusedButtonId = view.getId();
        // Removing the pending run before posting again means only the last change within 500 ms
        // triggers a reload.
        activity.handler.removeCallbacks(activity.reloadRunnable);

        activity.handler.postDelayed(activity.reloadRunnable, 500);
    }
}
