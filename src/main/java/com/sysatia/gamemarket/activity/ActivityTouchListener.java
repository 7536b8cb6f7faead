/*
 * Flags the management screen as changed whenever a touch gesture moves. The event is never
 * consumed.
 */
package com.sysatia.gamemarket.activity;

import android.view.MotionEvent;
import android.view.View;

public class ActivityTouchListener implements View.OnTouchListener {
    final GameManagementActivity activity;

    public ActivityTouchListener(GameManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_MOVE sets hasChanged; down, up and other actions leave it as it is.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            activity.hasChanged = true;
        }
        // Returning false lets the touched view run its own touch handling as well.
        return false;
    }
}
