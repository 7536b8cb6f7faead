package com.sysatia.gamemarket.util;

import com.sysatia.gamemarket.net.StatClient;

/**
 * Sends the address it was given, on another thread.
 */
class StatTask1 implements Runnable {
	 private final String requestUrl;

	 StatTask1(String requestUrl) {
		 this.requestUrl = requestUrl;
	 }

	 @Override
	 public void run(){
			StatClient statClient = new StatClient();
			statClient.sendStatAsync(requestUrl);
		}
}
