/*
 * Worker task that fetches update info from a fixed update URL into manager.updateInfo and posts
 * message 125, so the handler starts the download if the server version is newer.
 */
package com.sysatia.gamemarket.update;

import android.os.Message;

class UpdateCheckTask implements Runnable {

	final UpdateManager manager;

	UpdateCheckTask(final UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		ApkInfoFetcher infoFetcher = new ApkInfoFetcher();
		try {
			String updateUrl = "http://api.update-server.example:1010/AllApk?package=com.sysatia.gamemarket";
			manager.updateInfo = infoFetcher.fetchInfo(updateUrl);
			Message msg = new Message();
			msg.what = manager.UPDATE_MESSAGE_WHAT;
			manager.handler.sendMessage(msg);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
