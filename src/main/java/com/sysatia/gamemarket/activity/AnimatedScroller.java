/*
 * Scroller that makes every scroll started through it run for one stored duration, 400 ms unless
 * setDuration changes it, using the interpolator given at construction.
 */
package com.sysatia.gamemarket.activity;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

class AnimatedScroller extends Scroller {
    final MainActivity activity;
    private int duration = 400;

    public AnimatedScroller(MainActivity activity, Context context, AccelerateInterpolator interpolator) {
        super(context, interpolator);
        this.activity = activity;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this override the four-argument form would use the Scroller default duration.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored, so callers cannot override the stored value.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
