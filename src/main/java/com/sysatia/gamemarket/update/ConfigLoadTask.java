/*
 * Runs off the main thread to load the config for appId through MarketApi and copies it into
 * manager.updateInfo. When a package name is present it posts message 97, so UpdateHandler runs
 * checkEmulatorVersion; otherwise it clears needUpdate.
 */
package com.sysatia.gamemarket.update;

import com.sysatia.gamemarket.api.MarketApi;
import com.sysatia.gamemarket.interf.Application;

class ConfigLoadTask implements Runnable {

	final UpdateManager manager;

	ConfigLoadTask(final UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.gameConfig = new MarketApi().getAppDetail(Application.appId);
		// Replaced even when the config is missing, so any earlier update info is dropped.
		manager.updateInfo = new UpdateInfo();
		if (manager.gameConfig != null&&manager.gameConfig.getGamePackageName()!=null) {
			manager.updateInfo.packageName = manager.gameConfig
					.getGamePackageName();
			manager.updateInfo.id = manager.gameConfig.getGameId();
			manager.updateInfo.appName = manager.gameConfig.getGameName();
			manager.updateInfo.versionCode = manager.gameConfig
					.getGameVersionCode();
			manager.updateInfo.versionName = manager.gameConfig
					.getGameVersionName();
			manager.updateInfo.downloadUrl = manager.gameConfig
					.getGameDownloadurl();
			manager.updateInfo.info = manager.gameConfig
					.getGameIntro();
			// Posted only after every field is filled, so the check on the handler's thread sees
			// complete data.
			manager.handler.sendEmptyMessage(97);
		}else{
			Application.needUpdate=false;
		}
	}
}
