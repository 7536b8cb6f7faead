/*
 * Image-loader callback used by the avatar preloader; it keeps no image and frees each delivered
 * bitmap at once.
 */
package com.sysatia.gamemarket.activity;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

class AvatarBitmapCallback implements BitmapCallback {
    final AvatarLoaderRunnable loader;
    AvatarBitmapCallback(AvatarLoaderRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
