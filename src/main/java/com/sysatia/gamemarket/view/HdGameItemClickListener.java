/*
 * Handles a click on a row item by passing its tag, the apkList position, together with apkList to
 * ActivityLauncher.startGameInfo. The click is ignored if the list has since shrunk below that
 * position. With no network available, a toast reporting that data could not be fetched is shown
 * instead.
 */
package com.sysatia.gamemarket.view;

import android.view.View;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.ActivityLauncher;
import com.sysatia.gamemarket.util.HttpRequest;
import com.sysatia.gamemarket.util.ToastUtil;

public class HdGameItemClickListener implements View.OnClickListener {
	final HdGameListView owner;

	public HdGameItemClickListener(HdGameListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if (position < Application.apkList.size()) {
			if (HttpRequest.isNetworkAvailable(owner.context)) {
				ActivityLauncher.startGameInfo(owner.context, position, Application.apkList);
			} else {
				ToastUtil.showMediumToast(owner.context, "获取数据失败!");
			}
		}
	}
}
