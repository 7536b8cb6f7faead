/*
 * Animation listener tied to one view of the game info activity, where only the end of an
 * animation does any work.
 */
package com.sysatia.gamemarket.activity;

import android.view.View;
import android.view.animation.Animation;

import com.sysatia.gamemarket.R;

class ImageAnimationListener implements Animation.AnimationListener {

    private final View view;

    final GameInfoActivity activity;

    ImageAnimationListener(GameInfoActivity gameInfoActivity, View view) {
        this.activity = gameInfoActivity;
        this.view = view;
    }


    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Only the images row's animation acts, and animations of other views end with no effect.
        if (this.view.getId() == R.id.activity_info_images_linear) {
            this.activity.imagesLayout.setVisibility(View.VISIBLE);
            this.activity.initShotFrames();
            // Focus moves to the first button frame after initShotFrames, so buttonFrames must
            // hold at least one entry by then.
            this.activity.buttonFrames[0].requestFocus();
        }
    }
}
