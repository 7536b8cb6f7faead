/*
 * Receives a bitmap loaded asynchronously for one row item, shows it in that item's ImageView, and
 * adds it to the owner's bitmaps list so that recycleBitmaps frees it later.
 */
package com.sysatia.gamemarket.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sysatia.gamemarket.interf.BitmapCallback;

class HdGameImageCallback implements BitmapCallback {
	final HdGameListView owner;
	private final ImageView imageView;

	HdGameImageCallback(HdGameListView owner, ImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		owner.bitmaps.add(bitmap);
	}
}
