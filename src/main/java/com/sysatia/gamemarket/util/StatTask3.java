package com.sysatia.gamemarket.util;

import com.sysatia.gamemarket.net.StatClient;

/**
 * Uses StatisticsUtil.requestUrl as read at run time, sent on a new thread.
 */
class StatTask3 implements Runnable {
	 @Override
	 public void run(){
			StatClient statClient = new StatClient();
			statClient.sendStatAsync(StatisticsUtil.requestUrl);
		}
}
