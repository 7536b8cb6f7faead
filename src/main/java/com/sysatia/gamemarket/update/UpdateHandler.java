/*
 * Dispatcher for UpdateManager: 97 from ConfigLoadTask starts the emulator version check, and 125
 * from UpdateCheckTask starts the app update download. Built with the no-argument Handler
 * constructor, it delivers on the looper of the thread that creates the manager.
 */
package com.sysatia.gamemarket.update;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

	final UpdateManager manager;

	UpdateHandler(final UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 97:
			manager.checkEmulatorVersion();
			break;
		case 125:
			manager.startUpdateDownload(msg.arg1);
			break;
		default:
			break;
		}
	}
}
