/*
 * Shows an avatar loaded for one LoginDialog slot in that slot's ImageView and adds it to
 * avatarBitmaps so dismiss recycles it; null bitmaps are ignored.
 */
package com.sysatia.gamemarket.dialog;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

class AvatarCallback implements BitmapCallback {
	final LoginDialog owner;
	private final int index;

	AvatarCallback(final LoginDialog owner, final int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
		if (bitmap != null) {
			owner.avatarViews[index].setImageBitmap(bitmap);
			owner.avatarBitmaps.add(bitmap);
		}

	}

}
