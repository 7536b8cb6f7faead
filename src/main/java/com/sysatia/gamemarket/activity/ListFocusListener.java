/*
 * Drives list loading on the list screen from tab focus. When a tab gains focus while
 * focusRequested is set, it clears the game views, shows the loading layout and builds a message 0
 * whose arg1 identifies the tab. The message is sent later through PostMessageRunnable. Losing
 * focus sets focusRequested again.
 */
package com.sysatia.gamemarket.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sysatia.gamemarket.R;

class ListFocusListener implements View.OnFocusChangeListener {
    final GamelistActivity activity;
    /**
     * A single runnable instance is reused, so removeCallbacks can cancel an earlier pending post.
     */
    Runnable delayedNotify;

    ListFocusListener(GamelistActivity activity) {
        this.activity = activity;
        delayedNotify = new PostMessageRunnable(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Every tab is set to white whenever one gains focus.
            for (int i = 0; i < activity.tabButtons.length; i++) {
                activity.tabButtons[i].setTextColor(Color.WHITE);
            }

            // With focusRequested false, for instance just after FocusResetListener ran, gaining
            // focus only recolors the tabs.
            if (activity.focusRequested) {
                activity.clearGameViews();
                activity.loadingLayout.setVisibility(View.VISIBLE);
                // The message is stored on the activity so PostMessageRunnable can send it after
                // the delay. Each newer focus gain replaces it.
                activity.message = activity.handler.obtainMessage();
                activity.message.what = 0;
                // The five tab ids map to arg1 values 1 to 5. An unmatched id leaves arg1 at 0 and
                // newestButtonId unchanged, yet the message is still posted.
                switch (view.getId()) {
                    default:
                        break;

                    case R.id.activity_gameapplist_zuixinbut:
                        activity.message.arg1 = 1;
                        activity.newestButtonId = R.id.activity_gameapplist_zuixinbut;
                        break;

                    case R.id.activity_gameapplist_zuirebut:
                        activity.message.arg1 = 2;
                        activity.newestButtonId = R.id.activity_gameapplist_zuirebut;
                        break;

                    case R.id.activity_gameapplist_shoubian:
                        activity.message.arg1 = 3;
                        activity.newestButtonId = R.id.activity_gameapplist_shoubian;
                        break;

                    case R.id.activity_gameapplist_shubiao:
                        activity.message.arg1 = 4;
                        activity.newestButtonId = R.id.activity_gameapplist_shubiao;
                        break;

                    case R.id.activity_gameapplist_yaokongqi:
                        activity.message.arg1 = 5;
                        activity.newestButtonId = R.id.activity_gameapplist_yaokongqi;
                        break;
                }
                // Delay the list switch so fast focus moves only load the last tab
                activity.handler.removeCallbacks(delayedNotify);
                // Example: focus reaches one tab, then another within 500 ms. The first post is
                // removed, so ListHandler calls showList only with the second tab's arg1.
                activity.handler.postDelayed(delayedNotify, 500L);
            }
        } else {
            // Sets focusRequested so the next tab to gain focus reloads, and gives the departing
            // tab a distinct text color.
            activity.focusRequested = true;
            ((TextView) view).setTextColor(-9142318);
        }
    }
}
