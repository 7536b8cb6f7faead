/*
 * Sends commands to DownloadServer as startService intents. Each carries the download URL under
 * gamePath and an action code under downloadType: 0 starts, 1 pauses, 2 stops and 4 cancels. Only
 * the start intent also carries gameId. startService creates the service if needed and otherwise
 * delivers the intent to the running instance, and Application.appContext must be set before any
 * call.
 */
package com.sysatia.gamemarket.util;

import android.content.Intent;

import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.service.DownloadServer;

public class DownloadServiceStarter {
	public static void startDownload(GameInfoBean appInfo) {
		Intent intent = new Intent();
		intent.putExtra("gameId", appInfo.getGameId());
		intent.putExtra("gamePath", appInfo.getGameDownloadurl());
		intent.putExtra("downloadType", 0);
		intent.setClass(Application.appContext, DownloadServer.class);
		Application.appContext.startService(intent);
	}

	public static void pauseDownload(GameInfoBean appInfo) {
		Intent intent = new Intent();
		intent.putExtra("gamePath", appInfo.getGameDownloadurl());
		intent.putExtra("downloadType", 1);
		intent.setClass(Application.appContext, DownloadServer.class);
		Application.appContext.startService(intent);
	}

	public static void cancelDownload(GameInfoBean appInfo) {
		Intent intent = new Intent();
		intent.putExtra("gamePath", appInfo.getGameDownloadurl());
		intent.putExtra("downloadType", 4);
		intent.setClass(Application.appContext, DownloadServer.class);
		Application.appContext.startService(intent);
	}

	public static void stopDownload(GameInfoBean appInfo) {
		Intent intent = new Intent();
		intent.putExtra("gamePath", appInfo.getGameDownloadurl());
		intent.putExtra("downloadType", 2);
		intent.setClass(Application.appContext, DownloadServer.class);
		Application.appContext.startService(intent);
	}
}
