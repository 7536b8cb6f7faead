/*
 * Refreshes shared Application state off the calling thread. memoryCache is replaced by a fresh
 * fetchStat result keyed by its current "id" entry, which requires memoryCache to be non-null.
 * pageList is filled from getUserList only when it is empty.
 */
package com.sysatia.gamemarket.view;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.net.StatClient;

class GameSettingLoadTask implements Runnable {
	final GameSettingClickListener owner;

	GameSettingLoadTask(GameSettingClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Application.memoryCache = new StatClient().fetchStat(null, (String) Application.memoryCache.get("id"), null);
		if (Application.pageList.size() == 0) {
			Application.pageList = new StatClient().getUserList();
		}
	};
}
