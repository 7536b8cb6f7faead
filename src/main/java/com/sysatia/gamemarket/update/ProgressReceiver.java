/*
 * Receives UpdateService's download broadcasts and reacts through the manager. With PROGRESS_DONE
 * and a file name it clears the pending updates, cancels and pauses every queued game update,
 * clears needUpdate, shows the update dialog and unregisters itself. With PROGRESS_FAILED it only
 * unregisters.
 */
package com.sysatia.gamemarket.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.DownloadServiceStarter;

/**
 * 更新下载结果广播接收
 */
public class ProgressReceiver extends BroadcastReceiver {
	final UpdateManager manager;

	public ProgressReceiver(UpdateManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast with no progress extra counts as PROGRESS_FAILED and unregisters the
		// receiver.
		int progress = intent.getIntExtra("progress",
				UpdateService.PROGRESS_FAILED);
		String apkFilePath = intent.getStringExtra("APKNAME");
		if (progress == UpdateService.PROGRESS_DONE) {
			if (apkFilePath != null) {
				Application.pendingUpdateList.clear();
				for (int i = 0; i < Application.updateApkList.size(); i++) {
					// Each entry of updateApkList is cast to GameInfoBean, and cancel then pause
					// run for it.
					DownloadServiceStarter.cancelDownload((GameInfoBean) Application.updateApkList.get(i));
					DownloadServiceStarter.pauseDownload((GameInfoBean) Application.updateApkList.get(i));
				}
				// The emulator's download, if it was running, is cancelled with the rest, so it is
				// fetched again when a ROM game next opens.
				Application.needUpdate = false;

				// Shows the dialog with the manager's current updateInfo before this receiver is
				// unregistered.
				manager.showUpdateDialog(manager.context, manager.updateInfo);
				manager.unregisterProgressReceiver();
				// 更新下载完毕
			}
		} else if (progress == UpdateService.PROGRESS_FAILED) {
			manager.unregisterProgressReceiver();
		}
	}
}
