/*
 * Static helpers for installed and downloaded game packages: package-manager queries, install and
 * uninstall intents, file deletion and killing background processes. scanApkDirectory parses APKs
 * and tags each with compareInstalledVersion, while loadLocalApps filters stored games into the
 * shared Application.historyList through loadInstalledApp. Both loaders reuse DownloadItemBean
 * fields for package data: id holds the file size, size the version name and progress the version
 * code.
 */
package com.sysatia.gamemarket.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.sysatia.gamemarket.bean.DownloadItemBean;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.database.GameStore;
import com.sysatia.gamemarket.interf.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The DefaultLocale lint warning is suppressed for the locale-free toLowerCase() call in
 * scanApkDirectory.
 */
@SuppressLint("DefaultLocale")
public class AppUtils {

	// 检查apk版本
	public static int compareInstalledVersion(PackageManager pm,
			String strLocalPath, int versionCode) {
		// Returns 0 when a matching installed package has the same versionCode and 1 when
		// versionCode is higher. It returns 2 when nothing matches or every match is newer,
		// because a lower versionCode only continues the loop. A package matches when strLocalPath
		// ends with its name. Example: versionCode 7 against installed 5 gives 1, and against
		// installed 9 gives 2.
		List<PackageInfo> packages = pm
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		// 遍历安装的所有的应用程序，检查是否有相同的应用程序
		for (PackageInfo info : packages) {
			// 取出其中的某个应用程序的包名
			String installedName = info.packageName;
			int installedCode = info.versionCode;
			if (strLocalPath.endsWith(installedName)) {
				// 包名匹配，比较版本号
				if (versionCode == installedCode) {
					return 0;
				} else if (versionCode > installedCode) {
					return 1;
				}
			}
		}
		return 2;
	}

	/**
	 * Copies an installed package's label, name, icon, APK size in bytes, versionName and
	 * versionCode into a new bean, or returns null when the package is not installed.
	 */
	public static DownloadItemBean loadInstalledApp(Context context,
			String packageName) {
		DownloadItemBean item = null;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pkgInfo;
			pkgInfo = context.getPackageManager().getPackageInfo(packageName,
					0);
			item = new DownloadItemBean();
			item.setName(pkgInfo.applicationInfo.loadLabel(pm).toString());
			item.setSubtitle(pkgInfo.packageName);
			item.setIcon(pkgInfo.applicationInfo.loadIcon(pm));
			item.setId(new File(
					pkgInfo.applicationInfo.publicSourceDir).length());
			item.setSize(pkgInfo.versionName);
			item.setProgress(pkgInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return item;
	}

	/**
	 * Appends every stored game to Application.historyList, then prunes it. An .apk entry stays
	 * only if its package is installed, and it takes that package's versionCode as a string. A
	 * .sysatia entry stays unchanged, and any other URL is dropped. The result is the shared list
	 * itself, so it also keeps whatever earlier calls left there.
	 */
	public static ArrayList loadLocalApps(Context context) {
		ArrayList list = new ArrayList();
		GameStore gameStore = new GameStore(context);
		list.addAll(gameStore.getAll());
		Application.historyList.addAll(list);
		for (int i = 0; i < list.size(); i++) {
			if (((GameInfoBean) list.get(i)).getGameDownloadurl().endsWith(
					".apk")) {
				DownloadItemBean item = loadInstalledApp(context,
						((GameInfoBean) list.get(i)).getGamePackageName());
				if (item == null) {
					Application.historyList.remove(list.get(i));
				} else {
					((GameInfoBean) list.get(i))
							.setGameVersionCode(item.getProgress() + "");
				}
			} else if (!((GameInfoBean) list.get(i)).getGameDownloadurl()
					.endsWith(".sysatia")) {
				Application.historyList.remove(list.get(i));
			}
		}
		return Application.historyList;
	}

	/**
	 * Opens the system installer with a view intent of the APK MIME type; NEW_TASK lets a
	 * non-Activity context start it.
	 */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent();
		SystemUtil.setFullPermissions(file);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Deletes the file and its .temp sibling; delete results are ignored, so missing files cause
	 * no error.
	 */
	public static void deleteApkFiles(String strFileName) {
		File f = new File(strFileName);
		f.delete();
		File temp = new File(strFileName + ".temp");
		temp.delete();
	}

	/**
	 * Kills background processes of non-system apps, skipping system, the phone process, this app
	 * and any name containing com.android. Each process name is looked up as a package name, so a
	 * process whose name is not one throws NameNotFoundException and is skipped.
	 */
	public static void killBackgroundProcesses(Context context) {
		ActivityManager activityMgr = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// get the info from the currently running processes
		List<ActivityManager.RunningAppProcessInfo> taskList = activityMgr
				.getRunningAppProcesses();
		PackageManager pm = context.getPackageManager();
		for (ActivityManager.RunningAppProcessInfo task : taskList) {
			if (task.processName.equals("system"))
				continue;
			if (task.processName.equals("com.android.phone"))
				continue;
			if (task.processName.equals("com.sysatia.gamemarket"))
				continue;
			if (task.processName.contains("com.android"))
				continue;
			ApplicationInfo appinfo;
			try {
				appinfo = pm.getApplicationInfo(task.processName, 0);
				if ((appinfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
					try {
						// Any exception from the kill call is swallowed so the loop moves on to
						// the next process.
						activityMgr.killBackgroundProcesses(pm
								.getApplicationInfo(task.processName, 0).packageName);
					} catch (Exception e) {

					}
				}
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * The context must be an Activity because the intent is started for a result with request code
	 * 0; any other context throws ClassCastException.
	 */
	public static void uninstallPackage(Context context, String packageName) {
		Uri packageURI;

		packageURI = Uri.parse("package:" + packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * Deletes the getFileName, stripHashSuffix and temp names under apkDir; missing files are
	 * ignored.
	 */
	public static void deleteGameFiles(String strGameUrl) {
		File file = new File(Application.apkDir + FileUtil.getFileName(strGameUrl));
		file.delete();
		file = new File(Application.apkDir
				+ FileUtil.stripHashSuffix(strGameUrl));
		file.delete();
		file = new File(Application.apkDir
				+ FileUtil.getTempFileName(strGameUrl));
		file.delete();
	}

	/**
	 * Returns null when the package is not installed.
	 */
	public static PackageInfo getInstalledPackage(Context context,
			String packageName) {
		PackageInfo info = null;

		try {
			info = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {

		}

		return info;
	}

	/**
	 * Deletes the stripHashSuffix name under obbDirName, the temp name under apkDir, and the
	 * stripHashSuffixAlt name under both apkDir and sysatiaDir.
	 */
	public static void deleteGameCaches(String strGameUrl) {
		File file = new File(Application.obbDirName
				+ FileUtil.stripHashSuffix(strGameUrl));
		file.delete();
		file = new File(Application.apkDir
				+ FileUtil.getTempFileName(strGameUrl));
		file.delete();

		file = new File(Application.apkDir
				+ FileUtil.stripHashSuffixAlt(strGameUrl));
		file.delete();
		file = new File(Application.sysatiaDir
				+ FileUtil.stripHashSuffixAlt(strGameUrl));
		file.delete();
	}

	/**
	 * Builds one bean per APK the package manager can parse, matching the extension
	 * case-insensitively. Other files are skipped, and a missing or empty folder gives an empty
	 * list. The version field holds the absolute path and total holds the compareInstalledVersion
	 * result.
	 */
	public static ArrayList scanApkDirectory(Context context, String strDir) {
		ArrayList downloadList = new ArrayList();
		File f = new File(strDir);
		File[] files = f.listFiles();

		if (files != null && files.length > 0) {
			for (File currentFile : files) {
				String strFileName = currentFile.getName();
				DownloadItemBean fileItem = new DownloadItemBean();
				if (strFileName.toLowerCase().endsWith(".apk")) {
					String strApkName = currentFile.getAbsolutePath();
					PackageManager pm = context.getPackageManager();
					PackageInfo packageInfo = pm.getPackageArchiveInfo(
							strApkName, PackageManager.GET_ACTIVITIES);
					if (packageInfo == null) {
						continue;
					}
					ApplicationInfo appInfo = packageInfo.applicationInfo;
					long lFileSize = currentFile.length();

					/* 指向apk文件，以便读取其中的图标和名称 */
					appInfo.sourceDir = strApkName;
					appInfo.publicSourceDir = strApkName;
					Drawable icon = appInfo.loadIcon(pm);
					fileItem.setIcon(icon);
					fileItem.setName(appInfo.loadLabel(pm).toString());
					fileItem.setId(lFileSize);
					String packageName = packageInfo.packageName;
					fileItem.setSubtitle(packageName);
					fileItem.setVersion(currentFile.getAbsolutePath());
					fileItem.setSize(packageInfo.versionName);
					fileItem.setProgress(packageInfo.versionCode);
					// The package name is passed as the path argument, so the suffix match there
					// compares package names.
					int ret = AppUtils.compareInstalledVersion(pm, packageName,
							packageInfo.versionCode);

					fileItem.setTotal(ret);

					downloadList.add(fileItem);
				}
			}
		}
		return downloadList;
	}
}
