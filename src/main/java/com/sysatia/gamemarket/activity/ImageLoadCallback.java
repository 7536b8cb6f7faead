/*
 * Receives a loaded bitmap for one list ImageView. It shows the bitmap when non-null and records
 * it in the list screen's bitmap list and cache.
 */
package com.sysatia.gamemarket.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sysatia.gamemarket.interf.BitmapCallback;

class ImageLoadCallback implements BitmapCallback {
    final GamelistActivity activity;
    private final ImageView imageView;

    ImageLoadCallback(GamelistActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        // The cache key is whatever imagePath the activity holds when this callback runs. The
        // bitmap is added and cached even when null.
        activity.bitmaps.add(bitmap);
        activity.bitmapCache.put(activity.imagePath, bitmap);
    }
}
