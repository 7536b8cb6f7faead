/*
 * Opens the app's screens and external apps through explicit Intents. Several helpers put a
 * "gameType" int and a "gameName" title into a Bundle and pass it to startActivityWithExtras,
 * which sets the target class and extras on one Intent. The list and detail helpers check the
 * selected bean first and show a toast instead of launching when data is missing. launchApp
 * resolves another package's launcher activity; startActivityAndFinish and startSettingsForResult
 * cast the context to Activity, so they need an Activity context.
 */
package com.sysatia.gamemarket.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.sysatia.gamemarket.activity.GameInfoActivity;
import com.sysatia.gamemarket.activity.GameSettingActivity;
import com.sysatia.gamemarket.activity.GamelistActivity;
import com.sysatia.gamemarket.activity.RecentadMyGameActivity;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.bean.GameTypeBean;
import com.sysatia.gamemarket.interf.Application;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityLauncher {

	/**
	 * 得到手机中最顶层的Activity包名
	 * @param context 上下文环境
	 * @return 顶层Activity包名
	 */
	public static String getTopPackageName(Context context) {  
		    // getRunningTasks(1) asks only for the frontmost task, so element 0 is the top one; an
		    // empty result would throw IndexOutOfBoundsException.
		    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		    ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);  
		    return info.topActivity.getPackageName();  
	}
	
	/**
	 * 启动最新最热GameListActivity
	 * @param fromActivity
	 */
	public static void startLatestGames(Context fromActivity) {
		Bundle bundle = new Bundle();
		// GamelistActivity receives gameType 4 here and 1 from startGameList;
		// RecentadMyGameActivity receives 2 here and 3 from startRecentPlayed.
		bundle.putInt("gameType", 4);
		bundle.putString("gameName", "最新最热");
		startActivityWithExtras(fromActivity, GamelistActivity.class, bundle);
	}

	/**
	 * 启动我的游戏RecentadMyGameActivity
	 * @param fromActivity
	 */
	public static void startRecentGames(Context fromActivity) {
		Bundle bundle = new Bundle();
		bundle.putInt("gameType", 2);
		bundle.putString("gameName", "我的游戏");
		startActivityWithExtras(fromActivity, RecentadMyGameActivity.class, bundle);
	}

	/**
	 * 启动游戏列表GameListActivity
	 * @param fromActivity
	 * @param position
	 * @param gameTypeList
	 */
	public static void startGameList(Context fromActivity,int position,ArrayList gameTypeList) {
		// The conditions short-circuit, so the later ones run only when the list is non-empty and
		// the selected entry exists. A missing or empty type id shows a toast and starts nothing.
		if(gameTypeList==null||gameTypeList.size()==0||(gameTypeList.get(position)==null)||((GameTypeBean)gameTypeList.get(position)).getTypeId()==null||((GameTypeBean)gameTypeList.get(position)).getTypeId().equals("")) {
			ToastUtil.showMediumToast(fromActivity, "获取数据失败!");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("gameType", 1);
		// The selected GameTypeBean's name, id and count travel as "gameName", "gameId" and
		// "gamecount".
		bundle.putString("gameName", ((GameTypeBean)gameTypeList.get(position)).getTypeName());
		bundle.putString("gameId", ((GameTypeBean)gameTypeList.get(position)).getTypeId());
		bundle.putString("gamecount",((GameTypeBean)gameTypeList.get(position)).getTypeCount());
		startActivityWithExtras(fromActivity, GamelistActivity.class, bundle);
	}
	/**
	 * 启动最近玩过RecentadMyGameActivity
	 * @param fromActivity
	 */
	public static void startRecentPlayed(Context fromActivity) {
		Bundle bundle = new Bundle();
		bundle.putInt("gameType", 3);
		bundle.putString("gameName", "最近玩过");
		startActivityWithExtras(fromActivity, RecentadMyGameActivity.class, bundle);
	}
	/**
	 * 启动游戏详情GameInfoActivity
	 * @param fromActivity
	 * @param index
	 * @param data
	 */
	public static void startGameInfo(Context fromActivity,int index,ArrayList data) {
		// Unlike startGameList, this checks the index against the list size before get; a null or
		// empty game id also stops with a toast.
		if(data==null||index>=data.size()||((GameInfoBean)data.get(index)).getGameId()==null||((GameInfoBean)data.get(index)).getGameId().equals("")) {
			ToastUtil.showMediumToast(fromActivity, "获取数据失败!");
			return;
		}
		Bundle bundle = new Bundle();
		// GameInfoActivity receives the game id under "appbean_id", with ACTIVITY_TYPE 0.
		bundle.putInt("ACTIVITY_TYPE", 0);
		bundle.putString("appbean_id", ((GameInfoBean)data.get(index)).getGameId());
		startActivityWithExtras(fromActivity, GameInfoActivity.class, bundle);
	}
	/**
	 * 启动模拟器
	 * @param fromActivity
	 * @param data
	 */
	public static void startEmulator(Context fromActivity,GameInfoBean data) {
		Intent intent = new Intent();
		// The emulator lives in another package, so it is addressed by fixed package and class
		// names; startActivity throws ActivityNotFoundException when no such component is
		// installed.
		intent.setComponent(new ComponentName("com.sysatia.emu", "com.sysatia.emu.GameEmuActivity"));
		// The game file path is Application.apkDir joined with the download URL after
		// FileUtil.stripHashSuffix.
		intent.putExtra("gameFile",Application.apkDir+FileUtil.stripHashSuffix(data.getGameDownloadurl()));
		fromActivity.startActivity(intent);
	}
	/**
	 * 启动activity
	 * @param fromActivity
	 * @param toActivity
	 */
	public static void startActivity(Context fromActivity,Class toActivity) {
		Intent intent = new Intent();
		intent.setClass(fromActivity, toActivity);
		fromActivity.startActivity(intent);
	}
	
	/**
	 * 启动activity并关闭当前Activity
	 * @param fromActivity
	 * @param toActivity
	 */
	public static void startActivityAndFinish(Context fromActivity,Class toActivity) {
		Intent intent = new Intent();
		intent.setClass(fromActivity, toActivity);
		// The next screen starts before finish is called; a non-Activity context fails at the cast
		// with ClassCastException.
		fromActivity.startActivity(intent);
		((Activity) fromActivity).finish();
	}
	
	/**
	 * Throws NameNotFoundException when the package is not installed. When the package has no
	 * launcher activity, nothing is started.
	 */
	public static void launchApp(Context context, String selectApkPackage) throws PackageManager.NameNotFoundException {
        //通过包名找到APK对应的包信息
        PackageInfo pi = context.getPackageManager().getPackageInfo(selectApkPackage, 0);

        //创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        //设置apk的包名
        intent.setPackage(pi.packageName);

        //通过getPackageManager()的queryIntentActivities方法遍历得到所有能打开的Activity
        Iterator<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0).iterator();
        // When several launcher activities match, only the first one returned is used.
        ResolveInfo ri = found.hasNext() ? found.next() : null;

        if (ri != null) {
            //假设找到启动的Activity，取出该文件的包名和类名
            String packageName = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;

            //创建ComponentName对象参数为packagename和classname
            ComponentName cn = new ComponentName(packageName, className);

            //创建Intent对象，并设置该Intent的参数
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setComponent(cn);
            context.startActivity(i);
        }

	}
	
	/**
	 * 启动可携带参数的activity
	 * @param fromActivity
	 * @param toActivity
	 * @param bundle
	 */
	public static void startActivityWithExtras(Context fromActivity,Class toActivity,Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(fromActivity, toActivity);
		intent.putExtras(bundle);
		fromActivity.startActivity(intent);
	}
	
	/**
	 * 启动GameSettingActivity并等待返回结果，toActivity不被使用
	 * @param fromActivity
	 * @param toActivity
	 * @param bundle
	 */
	public static void startSettingsForResult(Context fromActivity,Class toActivity,Bundle bundle,int requestCode) {
		// The result comes back to the calling Activity's onActivityResult with requestCode, so
		// fromActivity must be an Activity.
		Intent intent = new Intent();
		intent.setClass(fromActivity, GameSettingActivity.class);
		intent.putExtras(bundle);
		((Activity)fromActivity).startActivityForResult(intent, requestCode);
	}
}
