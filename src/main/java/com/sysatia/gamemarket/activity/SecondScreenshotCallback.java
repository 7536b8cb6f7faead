/*
 * Delivers the game's second screenshot to GameInfoActivity; shotImages must have at least two
 * elements, and bitmapCache's keys are shared with the first and third screenshot callbacks.
 */
package com.sysatia.gamemarket.activity;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

class SecondScreenshotCallback implements BitmapCallback {

    final GameInfoActivity activity;

    SecondScreenshotCallback(GameInfoActivity gameInfoActivity) {
        this.activity = gameInfoActivity;
    }

    /**
     * Shows screenshot 1 and caches it under key "1". That is the index ScreenshotClickListener
     * passes for the second frame.
     */
    public void onBitmapReady(Bitmap bitmap) {
        this.activity.shotImages[1].setImageBitmap(bitmap);
        this.activity.bitmapCache.put("1", bitmap);
    }
}
