/*
 * Carries the download thread's outcome to the main thread: the Handler is bound to the main
 * Looper, so UpdateService's done and failed methods always run there, whatever thread sent the
 * message.
 */
package com.sysatia.gamemarket.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 下载线程的结果交回主线程: 1 下载完成, 2 下载失败, obj 为本地apk路径
 */
class ProgressHandler extends Handler {

	final UpdateService service;

	ProgressHandler(final UpdateService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// obj must be a String or null, or the cast throws.
			service.sendProgressDone((String) msg.obj);
			break;
		case 2:
			service.sendProgressFailed((String) msg.obj);
			break;
		default:
			break;
		}
	}
}
