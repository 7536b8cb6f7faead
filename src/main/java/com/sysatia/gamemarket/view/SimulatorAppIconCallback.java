/*
 * Fills one slot of SimulatorGameView, fixed at construction; position must lie inside appIcons.
 * Each delivered bitmap, null included, is shown there and appended to the view's shared bitmaps
 * list.
 */
package com.sysatia.gamemarket.view;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

/**
 * Puts a loaded bitmap into appIcons[position] of the SimulatorGameView and records it in its
 * bitmaps list.
 */
class SimulatorAppIconCallback implements BitmapCallback {
	final SimulatorGameView gameLayout;
	private final int position;

	SimulatorAppIconCallback(SimulatorGameView gameLayout, int position) {
		this.gameLayout = gameLayout;
		this.position = position;
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
		gameLayout.appIcons[position].setImageBitmap(bitmap);
		this.gameLayout.bitmaps.add(bitmap);
	}

}
