/*
 * Identical in code to PlayTimeTask: each run gets a new StatClient, which receives the
 * constructor's requestUrl, so repeated runs send the same address again.
 */
package com.sysatia.gamemarket.util;

import com.sysatia.gamemarket.net.StatClient;

/**
 * Sends the address it was given, on a new thread.
 */
class UsageTimeTask implements Runnable {
	 private final String requestUrl;

	 UsageTimeTask(String requestUrl) {
		 this.requestUrl = requestUrl;
	 }

	 @Override
	 public void run(){
			StatClient statClient = new StatClient();
			statClient.sendStatAsync(requestUrl);
		}
}
