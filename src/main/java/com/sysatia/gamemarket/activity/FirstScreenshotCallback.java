/*
 * Delivers the game's first screenshot to GameInfoActivity; shotImages must have at least one
 * element, and bitmapCache's keys are shared with the second and third screenshot callbacks.
 */
package com.sysatia.gamemarket.activity;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

class FirstScreenshotCallback implements BitmapCallback {

    final GameInfoActivity activity;

    FirstScreenshotCallback(GameInfoActivity gameInfoActivity) {
        this.activity = gameInfoActivity;
    }

    /**
     * Shows screenshot 0 and caches it under key "0". That is the index ScreenshotClickListener
     * passes for the first frame.
     */
    public void onBitmapReady(Bitmap bitmap) {
        this.activity.shotImages[0].setImageBitmap(bitmap);
        this.activity.bitmapCache.put("0", bitmap);
    }
}
