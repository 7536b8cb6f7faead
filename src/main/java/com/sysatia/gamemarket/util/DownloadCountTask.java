/*
 * Builds a fresh StatClient on each run and hands it requestUrl; the URL is fixed at construction,
 * so one task sends only one address.
 */
package com.sysatia.gamemarket.util;

import com.sysatia.gamemarket.net.StatClient;

/**
 * Sends the address it was given, on another thread.
 */
class DownloadCountTask implements Runnable {
	 private final String requestUrl;

	 DownloadCountTask(String requestUrl) {
		 this.requestUrl = requestUrl;
	 }

	 @Override
	 public void run(){
			StatClient statClient = new StatClient();
			statClient.sendStatAsync(requestUrl);
		}
}
