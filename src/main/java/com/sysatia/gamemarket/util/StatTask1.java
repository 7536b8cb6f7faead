package com.sysatia.gamemarket.util;

import com.sysatia.gamemarket.net.StatClient;

/**
 * Reads StatisticsUtil.requestUrl when run, then sends it on another thread.
 */
class StatTask1 implements Runnable {
	 @Override
	 public void run(){
			StatClient statClient = new StatClient();
			statClient.sendStatAsync(StatisticsUtil.requestUrl);
		}
}
