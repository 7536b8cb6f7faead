package com.sysatia.gamemarket.util;

import com.sysatia.gamemarket.net.StatClient;

/**
 * Sends the address it was given, on a new thread.
 */
class StatTask3 implements Runnable {
	 private final String requestUrl;

	 StatTask3(String requestUrl) {
		 this.requestUrl = requestUrl;
	 }

	 @Override
	 public void run(){
			StatClient statClient = new StatClient();
			statClient.sendStatAsync(requestUrl);
		}
}
