/*
 * Animates focus changes on SimulatorGameView frames and posts a what=100 message carrying the
 * focused view to the parent's handler after 200 ms. The message is cancelled if focus leaves
 * first.
 */
package com.sysatia.gamemarket.view;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;

import com.sysatia.gamemarket.util.AnimationHelper;

class SimulatorFocusListener implements View.OnFocusChangeListener {
    final SimulatorGameView parent;

    SimulatorFocusListener(SimulatorGameView parent) {
        this.parent = parent;
    }

    @Override
    @SuppressLint("NewApi")
    public void onFocusChange(View view, boolean hasFocus) {
        // With eight game frames, game tags 0 to 7 give negative values and are skipped below; app
        // tag 10 gives 2, selecting appTitles[2].
        int frameIndex = ((Integer) view.getTag()).intValue() - this.parent.gameFrames.length;
        if (hasFocus) {
            AnimationHelper.highlightView(this.parent.context, view, null, true);
            Message message = Message.obtain();
            message.obj = view;
            message.what = 100;

            this.parent.handler.sendMessageDelayed(message, 200);
        } else {
            AnimationHelper.focusView(this.parent.context, view, null);
            this.parent.handler.removeMessages(100);

            if ((frameIndex >= 0) && (frameIndex < this.parent.appTitles.length)) {
                this.parent.appTitles[frameIndex].setVisibility(View.INVISIBLE);

            }
        }
    }
}
