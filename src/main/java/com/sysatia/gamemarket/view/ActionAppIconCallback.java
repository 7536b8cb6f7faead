package com.sysatia.gamemarket.view;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

/**
 * Puts a loaded bitmap into appIcons[position] of the SimulatorGameView and records it in its
 * bitmaps list.
 */
class ActionAppIconCallback implements BitmapCallback {
	final SimulatorGameView gameLayout;
	private final int position;

	ActionAppIconCallback(SimulatorGameView paramSimulatorGameView, int position) {
		this.gameLayout = paramSimulatorGameView;
		this.position = position;
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
		gameLayout.appIcons[position].setImageBitmap(bitmap);
		this.gameLayout.bitmaps.add(bitmap);
	}

}
