/*
 * Receives a fetched icon for one app slot of RelaxedGameView, shows it in appIcons at the slot
 * fixed at construction, and records the bitmap so recycleBitmaps frees it.
 */
package com.sysatia.gamemarket.view;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

class RelaxedAppIconCallback
        implements BitmapCallback {
    private final int index;
    final RelaxedGameView parent;

    RelaxedAppIconCallback(RelaxedGameView parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        this.parent.appIcons[this.index].setImageBitmap(bitmap);
        this.parent.bitmaps.add(bitmap);
    }
}
