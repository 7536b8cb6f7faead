/*
 * Turns a click on a SimulatorGameView tile into a screen launch. The gameFrames length splits
 * tiles between a game list over Application.hotGameList and game details from
 * Application.newGameList, and the network is checked before anything opens.
 */
package com.sysatia.gamemarket.view;

import android.view.View;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.ActivityLauncher;
import com.sysatia.gamemarket.util.HttpRequest;
import com.sysatia.gamemarket.util.ToastUtil;

public class SimulatorClickListener implements View.OnClickListener {
	final SimulatorGameView layout;

	public SimulatorClickListener(SimulatorGameView layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		if (!HttpRequest.isNetworkAvailable(layout.context)) {
			ToastUtil.showMediumToast(layout.context, "获取数据失败!");
		} else {
			// Tags below gameFrames.length open hotGameList at that index. Higher tags open
			// newGameList at the tag minus gameFrames.length. Without a network only a toast is
			// shown.
			int position = (Integer) view.getTag();
			// For example, with 4 game frames a tag of 5 opens newGameList item 1, while a tag of
			// 3 opens the list at hotGameList index 3.
			if (position >= layout.gameFrames.length) {
				ActivityLauncher.startGameInfo(
						layout.context,
						position - this.layout.gameFrames.length,
						Application.newGameList);
			} else {
				ActivityLauncher.startGameList(layout.context, position,
						Application.hotGameList);
			}
		}
	}
}
