/*
 * Coordinates two update flows. loadGameConfig fetches the emulator config on a thread, and
 * checkEmulatorVersion then either marks an existing apk ready or queues its download, which sets
 * needUpdate. checkUpdate fetches the app's own update info, and startUpdateDownload launches
 * UpdateService when the server's version code is higher; ProgressReceiver shows the dialog once
 * the file is done. Worker threads pass results back through the handler, and shutdown stops the
 * service and unregisters the receivers.
 */
package com.sysatia.gamemarket.update;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.dialog.UpdateDialog;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.DownloadList;
import com.sysatia.gamemarket.util.DownloadServiceStarter;
import com.sysatia.gamemarket.util.ToastUtil;

import java.io.File;

public class UpdateManager {
	Context context;
	public UpdateInfo updateInfo = null;
	UpdateDialog dialog = null;
	public final int UPDATE_MESSAGE_WHAT = 125;
	GameInfoBean gameConfig = null;
	private ProgressReceiver progressReceiver = null;
	private ProgressReceiver secondaryReceiver = null;
	private PackageInfo emuPackageInfo = null;
	private File apkFile;
	boolean apkReady = false;

	Handler handler = new UpdateHandler(this);

	final void startUpdateDownload(int type) {

		if (updateInfo != null && updateInfo.packageName != null) {
			String apkName = updateInfo.appName + ".apk";
			// Both version codes are parsed as ints, e.g. server "117" over installed "116" starts
			// the download; equal codes do nothing.
			if (updateInfo.packageName.equals(getAppPackageName())
					&& (Integer.parseInt(updateInfo.versionCode) > Integer
							.parseInt(getAppVersionCode()))) {
				// Registered before the service starts so the done broadcast cannot arrive with no
				// listener.
				registerProgressReceiver();
				Intent startIntent = new Intent(context, UpdateService.class);
				startIntent.putExtra("url", updateInfo.downloadUrl);
				// Only the bare file name is sent; UpdateService adds updateDir and eight
				// characters taken from the URL.
				startIntent.putExtra("localpath", apkName);
				context.startService(startIntent);

			}
		}
	}

	final void checkEmulatorVersion() {
		if(gameConfig==null){
			Application.needUpdate=false;
			return;
		}
		try {
			// When the emulator is not installed the exception leaves emuPackageInfo null, which
			// leads to the install path below.
			emuPackageInfo = context.getPackageManager().getPackageInfo(
					"com.sysatia.emu", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (emuPackageInfo == null) {
			prepareEmulatorInstall();
		} else {
			// Config version against the installed one, e.g. 5 over 4 prepares an install, while 4
			// against 4 clears needUpdate.
			if (Integer.parseInt(gameConfig.getGameVersionCode()) > emuPackageInfo.versionCode) {
				prepareEmulatorInstall();
			} else {
				Application.needUpdate = false;
			}
		}

	}

	private void prepareEmulatorInstall() {
		// Named after the URL's last path segment, e.g. ".../emu.apk" becomes apkDir + "emu.apk",
		// which is where the download is expected to land.
		String filePath = Application.apkDir
				+ gameConfig.getGameDownloadurl().substring(
						gameConfig.getGameDownloadurl().lastIndexOf("/") + 1);
		apkFile = new File(filePath);
		// Only existence is checked, so a partial file also counts as ready.
		if (apkFile.exists()) {
			apkReady = true;
			ToastUtil.cancelToast();
			// Here updateInfo holds the emulator entry from ConfigLoadTask, so the dialog takes
			// its emulator branch.
			if (Application.showUpdateDialog) {
				if (updateInfo != null) {
					showUpdateDialog(context, updateInfo);
				}
			}
			Application.needUpdate = false;
		} else {
			// needUpdate stays true until a later check finds the apk or the package current.
			Application.needUpdate = true;
			DownloadList.addDownload(gameConfig);
			// 调用下载
			DownloadServiceStarter.startDownload(gameConfig);
		}
	}

	public UpdateManager(Context context) {
		this.context = context;
	}

	private String getAppVersionCode() {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Gives "0" when the lookup fails, so any positive server code counts as newer.
		return String.valueOf(versionCode);
	}

	private String getAppPackageName() {
		return context.getPackageName();
	}

	private void registerProgressReceiver() {
		progressReceiver = new ProgressReceiver(this);
		IntentFilter apkDownloadFilter = new IntentFilter(
				"com.sysatia.service.RECEIVER.Hime");
		context.registerReceiver(progressReceiver, apkDownloadFilter);
	}

	public void fetchUpdateInfo() {

		UpdateCheckTask task = new UpdateCheckTask(this);
		new Thread(task).start();

	}

	/**
	 * Picks the dialog text by package: the emulator not installed gets install wording, an
	 * installed emulator or this app gets an upgrade title with the server info. Any other package
	 * leaves title and content null.
	 */
	public void showUpdateDialog(Context context, UpdateInfo updateInfo) {
		String upgradeBtText = "现在升级";
		String notUpgradeBtText = "暂不升级";

		String title = null;
		String content = null;

		// *********apk升级相关属性***********
		if (updateInfo.packageName.equals("com.sysatia.emu")) {

			if (emuPackageInfo == null) {
				title = "安装游戏模拟器";
				upgradeBtText = "立即安装";
				notUpgradeBtText = "以后在说";
				content = "不安装模拟器,将无法打开模拟器游戏!";
			} else {
				title = "模拟器升级";
				content = updateInfo.info;
			}

		} else if (updateInfo.packageName.equals(getAppPackageName())) {

			title = "海米游戏汇升级";
			content = updateInfo.info;
		}
		dialog = new UpdateDialog(context);
		dialog.setContent(title, upgradeBtText, notUpgradeBtText, content);
		dialog.setClickListener(new UpdateClickListener(this, context,
				updateInfo));
	}

	public void checkUpdate() {
		fetchUpdateInfo();
	}

	public void loadGameConfig() {
		// 启动线程从服务器获取模拟器游戏配置
		new Thread(new ConfigLoadTask(this)).start();
	}

	public void stopUpdate() {
		shutdown();
	}

	public void unregisterProgressReceiver() {
		if (progressReceiver != null) {
			// The field is cleared afterwards so a second call does not unregister twice.
			context.unregisterReceiver(progressReceiver);
			progressReceiver = null;
		}
	}

	public void unregisterInstallReceiver() {
		if (secondaryReceiver != null) {
			context.unregisterReceiver(secondaryReceiver);
			secondaryReceiver = null;
		}
	}

	/**
	 * Stops the download service before dropping the receivers.
	 */
	public void shutdown() {
		Intent startIntent = new Intent(context, UpdateService.class);
		context.stopService(startIntent);
		unregisterProgressReceiver();
		unregisterInstallReceiver();
	}
}
