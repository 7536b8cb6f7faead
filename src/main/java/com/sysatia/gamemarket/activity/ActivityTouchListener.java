package com.sysatia.gamemarket.activity;

import android.view.MotionEvent;
import android.view.View;

public class ActivityTouchListener implements View.OnTouchListener {
    final GameManagementActivity activity;

    public ActivityTouchListener(GameManagementActivity gamemanagementactivity) {
        activity = gamemanagementactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // ACTION_MOVE
        if (motionevent.getAction() == 2) {
            activity.hasChanged = true;
        }
        // Returns false so the touch still reaches the view. Only a move sets hasChanged.
        return false;
    }
}
