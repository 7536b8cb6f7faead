/*
 * Sends usage statistics to the stat server and loads user information into the shared
 * Application.memoryCache. The report methods append their values to the request URL unencoded and
 * run the request on a new thread, returning at once with no result.
 */
package com.sysatia.gamemarket.util;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.net.StatClient;

public class StatisticsUtil {

	public static void checkUserInfo(String userId) {

		// Fetches only when the cache is empty. The fetch runs on the caller's thread and replaces
		// the cache object with StatClient's result.
		if (Application.memoryCache.size() == 0) {
			Logger.log("UserManagerUtil", "checkUserInfo", "run1");
			StatClient deputyClient = new StatClient();
			Application.memoryCache = deputyClient.fetchStat(userId, null,null);
			Logger.log("UserManagerUtil", "checkUserInfo", "run2");
		}
	}

	public static void reportUsageTime(final String userId, final int keepTime) {

		String requestUrl = "http://statserver.example:1010/stat?user_id=" + userId + "&keep_time="
				+ keepTime;
		new Thread(new UsageTimeTask(requestUrl)).start();

	}

	public static void loadUserInfoAsync(final String userId, final String apkId) {

		new Thread(new UserInfoTask(userId, apkId)).start();
	}

	public static void reportAppPlayTime(final String userId, final String apkId,
			final int keepTime) {

		String requestUrl = "http://statserver.example:1010/apkplaystat?"
				+ "user_id=" + userId + "&apk_id=" + apkId + "&keep_time="
				+ keepTime;

		new Thread(new PlayTimeTask(requestUrl)).start();
	}

	public static void reportDownloadCount(final String userId, final String apkId) {
		String requestUrl = "http://statserver.example:1010/Apkdownloadcount?apk=" + apkId
				+ "&user_id=" + userId;
		new Thread(new DownloadCountTask(requestUrl)).start();
	}

}
