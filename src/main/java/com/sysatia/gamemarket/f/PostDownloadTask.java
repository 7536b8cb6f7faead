/*
 * Reports one more download of the given id to the market API on a background thread; failures are
 * only printed.
 */
package com.sysatia.gamemarket.f;

import com.sysatia.gamemarket.api.MarketApi;

class PostDownloadTask implements Runnable {
	final DownloadManager manager;
	private final String url;

	PostDownloadTask(DownloadManager manager, String url) {
		this.manager = manager;
		this.url = url;

	}

	public void run() {
		try {
			new MarketApi().increaseDownloadCount(this.url);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
}
