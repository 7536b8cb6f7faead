/*
 * Runnable that fetches statistics for a user and app through StatClient and replaces the shared
 * Application.memoryCache with the result, on whatever thread runs it.
 */
package com.sysatia.gamemarket.util;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.net.StatClient;

class UserInfoTask implements Runnable {
    private final String userId;
    private final String apkId;

    UserInfoTask(String userId, String apkId) {
        this.userId = userId;
        this.apkId = apkId;
    }

    @Override
    public void run() {
        StatClient deputyClient = new StatClient();
        Application.memoryCache = deputyClient.fetchStat(userId, null,apkId);
    }
}
