/*
 * Shows a loaded icon in the ImageView fixed at construction, keeping any earlier image when
 * loading yields nothing. The activity's bitmaps list is shared with the other icon callbacks, so
 * its entries come from all of them.
 */
package com.sysatia.gamemarket.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sysatia.gamemarket.interf.BitmapCallback;

class InstalledIconCallback implements BitmapCallback {

    private final ImageView imageView;
    final GameManagementActivity activity;

    InstalledIconCallback(GameManagementActivity gameManagementActivity, ImageView imageView) {
        this.activity = gameManagementActivity;
        this.imageView = imageView;
    }

    /**
     * The view changes only for a non-null bitmap. Every result, null included, is still appended
     * to bitmaps.
     */
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null) {
            this.imageView.setImageBitmap(bitmap);
        }
        this.activity.bitmaps.add(bitmap);
    }
}
