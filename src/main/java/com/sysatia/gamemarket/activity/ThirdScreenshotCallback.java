/*
 * Delivers the game's third screenshot to GameInfoActivity; shotImages must have at least three
 * elements, and bitmapCache's keys are shared with the first and second screenshot callbacks.
 */
package com.sysatia.gamemarket.activity;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

class ThirdScreenshotCallback implements BitmapCallback {

    final GameInfoActivity activity;

    ThirdScreenshotCallback(GameInfoActivity gameInfoActivity) {
        this.activity = gameInfoActivity;
    }

    /**
     * Shows screenshot 2 and caches it under key "2". That is the index ScreenshotClickListener
     * uses for every other frame.
     */
    public void onBitmapReady(Bitmap bitmap) {
        this.activity.shotImages[2].setImageBitmap(bitmap);
        this.activity.bitmapCache.put("2", bitmap);
    }
}
