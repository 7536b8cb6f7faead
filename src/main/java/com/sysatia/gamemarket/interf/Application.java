/*
 * Holds process-wide state as public statics: app id and version, a fixed tree of folders on
 * external storage, in-memory caches of game lists, and update flags. Every directory string is
 * built once when the class loads and sits under rootDir, so download, unpack and update code all
 * agree on paths. The lists and flags are shared by any code that touches them. appContext is set
 * only in onCreate, so code that reads it must run after the application object exists.
 */
package com.sysatia.gamemarket.interf;

import android.content.Context;
import android.os.Environment;

import com.sysatia.gamemarket.bean.GameFeatureBean;
import com.sysatia.gamemarket.bean.GameInfoBean;

import java.util.ArrayList;
import java.util.HashMap;

public class Application extends android.app.Application {
	public static String appVersion = "1.1.16";
	public static String appId = "324";// 当前app id
	/**
	 * Compared as a string with the is_neice field of update entries, so 12 matches the text "12".
	 */
	public static int neiceType = 12;
	/**
	 * Resolved from external storage at class load; the trailing slash lets subfolders be appended
	 * directly, e.g. rootDir + "apk/" for apkDir.
	 */
	public static String rootDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/" + "HiMeGame/";;// 根目录
	public static String sdcardDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/";// sdcard跟目录
	public static String obbDirName = "Android/obb";
	public static String apkDir = rootDir + "apk/";// apk存放目录
	public static String imgDir = rootDir + "img/";// 游戏详情的图片存放
	public static String imageDir = rootDir + "image/";// 头像图片存放
	public static String emDir = rootDir + "em/";// 模拟器存放
	public static String sysatiaDir = rootDir + "sysatia/";// 模拟器解压目录
	public static String cacheDir = rootDir + "cache/";// 图片缓存目录
	public static String downloadConfigDir = cacheDir + "DownLoadConfig/"; // 下载记录的xml
	public static String updateDir = rootDir + "update/";// 更新目录
	/**
	 * Null until onCreate runs; the download worker sends its broadcasts through it.
	 */
	public static Context appContext;

	/**
	 * 缓存相关数据
	 */
	public static ArrayList<GameInfoBean> gameList = new ArrayList<GameInfoBean>(); // 所有游戏数据
	public static ArrayList<GameInfoBean> apkList = new ArrayList<GameInfoBean>(); // 所有apk数据
	public static ArrayList hotGameList = new ArrayList(); // 热门游戏列表
	public static ArrayList newGameList = new ArrayList(); // 最新游戏列表
	public static ArrayList categoryList = new ArrayList(); // 分类列表
	public static ArrayList bannerList = new ArrayList(); // 广告列表
	public static ArrayList searchList = new ArrayList(); // 搜索第一个推荐列表
	public static ArrayList downloadList = new ArrayList();// 下载管理页的下载列表显示信息
	public static ArrayList installedList = new ArrayList();// 下载管理页的已安装列表显示信息
	public static GameFeatureBean gameDataCache = null; // 游戏数据接口所有数据缓存
	public static ArrayList updateApkList = new ArrayList(); // 有更新的游戏
	public static ArrayList favoriteList = new ArrayList(); // 收藏列表缓存
	public static ArrayList<GameInfoBean> pendingUpdateList = new ArrayList<GameInfoBean>(); // 待更新文件列表
	public static ArrayList historyList = new ArrayList(); // 详情页历史浏览列表
	public static ArrayList recommendList = new ArrayList(); // 详情页推荐列表
	public static ArrayList downloadedList = new ArrayList();// 下载已安装应用列表

	/** url跳转相关数据 **/
	public static String userId;

	/** 程序相关变量 **/
	public static boolean needUpdate = false; // 是否做了强制更新
	/**
	 * UpdateManager shows the dialog for a ready emulator apk only while this is true; the
	 * dialog's cancel button clears it.
	 */
	public static boolean showUpdateDialog = false; // 是否做了显示更新对话框
	public static HashMap memoryCache = new HashMap();// 内存二级缓存
	public static ArrayList pageList = new ArrayList(); // 是否第一次进入分页面功能

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context is kept rather than this object so statics never hold a
		// short-lived context.
		appContext = getApplicationContext();
	}

}
