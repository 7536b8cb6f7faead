/*
 * Run on the UI thread, it passes the owner's bitmap field to the callback as it stands at that
 * moment, which is null when loading failed.
 */
package com.sysatia.gamemarket.util;

import com.sysatia.gamemarket.interf.BitmapCallback;

class ImageCallbackTask implements Runnable {
	private final BitmapCallback callback;
	final ImageLoadTask task;

	ImageCallbackTask(ImageLoadTask task, BitmapCallback callback) {
		this.task = task;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onBitmapReady(task.owner.bitmap);
	}
}
