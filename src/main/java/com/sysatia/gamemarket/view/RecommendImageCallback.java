/*
 * Receives an asynchronously loaded bitmap for one recommendation slot. It sets the bitmap on
 * itemImages at the index fixed by loadImages and records it in bitmaps for recycleBitmaps.
 */
package com.sysatia.gamemarket.view;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

class RecommendImageCallback implements BitmapCallback {
	final RecommendGameView owner;
	private final int index;

	RecommendImageCallback(RecommendGameView view, int index) {
		this.owner = view;
		this.index = index;
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
		owner.itemImages[index].setImageBitmap(bitmap);
		owner.bitmaps.add(bitmap);
	}
}
