/*
 * Click handler for the update dialog. The confirm button installs the emulator when the manager
 * marked its apk ready, and otherwise installs the downloaded app update. Any other button clears
 * showUpdateDialog, and the dialog is dismissed in every case.
 */
package com.sysatia.gamemarket.update;

import android.content.Context;
import android.view.View;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.AppUtils;
import com.sysatia.gamemarket.util.GameOperations;

import java.io.File;

/**
 * 更新对话框按钮点击监听
 */
class UpdateClickListener implements View.OnClickListener {

	final UpdateManager manager;

	final Context context;

	final UpdateInfo updateInfo;

	public UpdateClickListener(final UpdateManager manager,
			final Context context, final UpdateInfo updateInfo) {
		this.manager = manager;
		this.context = context;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_updata_sure_but) {
			if (manager.apkReady) {
				GameOperations.installGame(manager.gameConfig);
				manager.dialog.dismiss();
				// Reset so the next confirm goes to the app-update branch.
				manager.apkReady = false;
				return;
			}
			// 现在安装按钮为确定按钮,点击该按钮后的事件
			String fileName = updateInfo.downloadUrl.substring(
					updateInfo.downloadUrl.lastIndexOf(".") - 8,
					updateInfo.downloadUrl.lastIndexOf("."));
			// Rebuilds the path UpdateService saved to, e.g. URL ".../ab12cd34.apk" with appName
			// "HimeGame" gives updateDir + "ab12cd34HimeGame.apk".
			String apkPath = Application.updateDir + fileName
					+ updateInfo.appName + ".apk";
			// 安装文件
			AppUtils.installApk(context, new File(apkPath));
		} else {
			Application.showUpdateDialog = false;
		}
		manager.dialog.dismiss();
	}
}
