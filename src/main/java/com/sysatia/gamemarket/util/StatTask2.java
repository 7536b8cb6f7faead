package com.sysatia.gamemarket.util;

import com.sysatia.gamemarket.net.StatClient;

/**
 * Sends whatever StatisticsUtil.requestUrl holds at run time, asynchronously.
 */
class StatTask2 implements Runnable {
	 @Override
	 public void run(){
			StatClient statClient = new StatClient();
			statClient.sendStatAsync(StatisticsUtil.requestUrl);
		}
}
