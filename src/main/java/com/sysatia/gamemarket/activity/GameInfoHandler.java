/*
 * Dispatches messages for a GameInfoActivity and reads or writes the activity's package-visible
 * fields directly. Message 0 refreshes the progress view. Message 2 shows a timeout toast when its
 * payload is null; otherwise it hides the loading bar and renders the GameInfoBean payload.
 * Message 3 checks the foreground package and either reports play time or restarts the download
 * task's timer.
 */
package com.sysatia.gamemarket.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.util.ActivityLauncher;
import com.sysatia.gamemarket.util.ToastUtil;

class GameInfoHandler extends Handler{
	final GameInfoActivity activity;
	
	GameInfoHandler(GameInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.updateProgressView();
			break;
		case 2:
			if(msg.obj == null){
				ToastUtil.showShortToast(activity.context, activity.getString(R.string.connect_timeout));
			}else{
				activity.loadingProgressBar.setVisibility(View.GONE);
				activity.showGameInfo((GameInfoBean)msg.obj);
			}
			break;
		case 3:
			String topPkg = ActivityLauncher.getTopPackageName(activity.context);
			// With no game info, any task reports once and is cleared, so a later message 3
			// reaches this branch and does nothing.
			if(activity.gameInfo == null) {
				if (activity.downloadTask != null) {
					activity.downloadTask.reportPlayTime();
					activity.downloadTask = null;
				}
				break;
			}
			// 判断当前应用是否为模拟器或当前游戏
			if ("com.sysatia.emu".equals(topPkg)  || activity.gameInfo.getGamePackageName().equals(topPkg)) {
				// 正在玩
				activity.downloadTask.reportPlayTime();
			} else { // 判断其他应用
				// 准备停止
				activity.downloadTask.restartTimer();		
			}
			break;
		}
	}
}
