/*
 * Runs on the UI thread and passes the owner's current bitmap, null on failure, to the callback.
 */
package com.sysatia.gamemarket.util;

import com.sysatia.gamemarket.interf.BitmapCallback;

class ImageRetryCallbackTask implements Runnable {
	private final BitmapCallback callback;
	final ImageRetryTask task;

	ImageRetryCallbackTask(ImageRetryTask task, BitmapCallback callback) {
		this.task = task;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onBitmapReady(task.owner.bitmap);
	}
}
