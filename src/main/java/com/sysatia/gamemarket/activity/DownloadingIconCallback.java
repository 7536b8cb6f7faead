/*
 * Shows an icon bitmap in the ImageView fixed at construction, passing it through unchanged, and
 * appends it to the activity's bitmaps list. That list is shared with the other icon callbacks of
 * GameManagementActivity, so it ends up referencing every icon any of them received.
 */
package com.sysatia.gamemarket.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sysatia.gamemarket.interf.BitmapCallback;

class DownloadingIconCallback implements BitmapCallback {

    private final ImageView imageView;

    final GameManagementActivity activity;

    DownloadingIconCallback(GameManagementActivity gameManagementActivity, ImageView imageView) {
        this.activity = gameManagementActivity;
        this.imageView = imageView;
    }

    /**
     * Null is passed straight to the view, which clears its image. It is also appended to bitmaps.
     */
    public void onBitmapReady(Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
        this.activity.bitmaps.add(bitmap);
    }
}
