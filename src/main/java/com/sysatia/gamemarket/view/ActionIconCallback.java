package com.sysatia.gamemarket.view;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

/**
 * Puts a loaded bitmap into gameIcons[position] of the SimulatorGameView and records it in its
 * bitmaps list.
 */
class ActionIconCallback implements BitmapCallback {
	final SimulatorGameView gameLayout;
	private final int position;

	ActionIconCallback(SimulatorGameView paramSimulatorGameView, int position) {
		this.gameLayout = paramSimulatorGameView;
		this.position = position;
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
		this.gameLayout.gameIcons[position].setImageBitmap(bitmap);
		this.gameLayout.bitmaps.add(bitmap);
	}
}
