/*
 * Keeps Application.updateApkList as GameInfoBean entries unique by download URL, with lookup and
 * removal by URL and lookup by game id.
 */
package com.sysatia.gamemarket.util;

import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.interf.Application;

import java.util.ArrayList;

public class DownloadList {
	public static void addDownload(GameInfoBean appInfo) {
		// Only addDownload creates the list; the other methods call size() on it directly, so it
		// must exist before they run.
		if (Application.updateApkList == null) {
			Application.updateApkList = new ArrayList<GameInfoBean>();
		}

		if (!containsDownload(appInfo.getGameDownloadurl()))
			Application.updateApkList.add(appInfo);
	}

	public static boolean containsDownload(String strUrl) {
		if (Application.updateApkList.size() != 0) {
			for (Object item : Application.updateApkList) {
				GameInfoBean app = (GameInfoBean) item;
				if (app != null && app.getGameDownloadurl().equals(strUrl))
					return true;
			}
		}

		return false;
	}

	public static void removeDownload(String strUrl) {
		if (Application.updateApkList.size() != 0) {
			for (int i = 0; i < Application.updateApkList.size(); i++) {
				GameInfoBean app = (GameInfoBean) Application.updateApkList.get(i);
				if (app != null && app.getGameDownloadurl().equals(strUrl))
					Application.updateApkList.remove(app);
			}
		}
	}
	
	public static GameInfoBean findDownloadById(String strId) {
		if (Application.updateApkList.size() != 0) {
			for (int i = 0; i < Application.updateApkList.size(); i++) {
				GameInfoBean app = (GameInfoBean) Application.updateApkList.get(i);
				// Returns the first entry whose id equals strId, or null; every entry checked must
				// have a non-null id.
				if (app != null && app.getGameId().equals(strId))
					return app;
			}
		}
		
		return null;
	}
}
