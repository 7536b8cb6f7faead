/*
 * Receives a fetched icon for one category slot of RelaxedGameView, shows it in gameIcons at the
 * index fixed when the fetch began, and adds it to bitmaps for later recycling.
 */
package com.sysatia.gamemarket.view;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

class RelaxedIconCallback
        implements BitmapCallback {
    private final int index;
    final RelaxedGameView parent;

    RelaxedIconCallback(RelaxedGameView parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void onBitmapReady(final Bitmap bitmap) {
       this.parent.gameIcons[this.index].setImageBitmap(bitmap);
       this.parent.bitmaps.add(bitmap);
    }
}
