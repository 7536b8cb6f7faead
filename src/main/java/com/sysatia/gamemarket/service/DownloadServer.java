/*
 * Background service that takes download commands as start intents and passes them either to a
 * worker handler or straight to DownloadManager. One static HandlerThread starts when the class
 * loads and is shared by every instance. onCreate builds the manager and registers the broadcast
 * receiver; onDestroy sets DownloadTask.stopAll and unregisters it.
 */
package com.sysatia.gamemarket.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.sysatia.gamemarket.f.DownloadManager;
import com.sysatia.gamemarket.f.DownloadTask;

/**
 * 下载服务
 */
public class DownloadServer extends Service {
	String gameId, gamePath;
	DownloadManager downloader = null;
	private static HandlerThread workerThread = null;
	private Context context = null;

	static {
		// 创建工作线程
		workerThread = new HandlerThread("sysatiaThread");
		// 启动工作线程
		workerThread.start();

	}

	/**
	 * This field initializer runs before onCreate; it can call getLooper only because the static
	 * block has already started the thread.
	 */
	Handler handler = new DownloadHandler(this, workerThread.getLooper());

	/**
	 * 下载游戏
	 */
	private void downloadGame(String gamePath) {
		downloader.sendPauseStatus(gamePath);
	}

	/**
	 * 下载模拟器
	 */
	private void downloadEmulator(String gamePath) {
		downloader.cancelPausedTask(gamePath);
	}

	/**
	 * 下载补丁
	 */
	private void downloadPackage(String path) {
		downloader.cancelTask(path);
	}

	/**
	 * 重下
	 */
	private void downloadFromPath(String path) {
		downloader.pauseTask(path);
	}

	/**
	 * 下载广播监听
	 */
	private BroadcastReceiver receiver = new DownloadReceiver(this);

	/**
	 * 注册下载广播
	 */
	public void registerDownloadReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("boardcoast_for_sysatia");
		// From API 33 a runtime-registered receiver must say whether it is exported;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// context must be set first, because both the manager and registerDownloadReceiver use it.
		this.context = this;
		downloader = new DownloadManager(context);
		// 注册广播
		registerDownloadReceiver();
	}

	@Override
	public void onDestroy() {
		DownloadTask.stopAll = true;
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			gameId = intent.getExtras().getString("gameId");
			gamePath = intent.getExtras().getString("gamePath");

			int type = intent.getExtras().getInt("downloadType");
			if (gamePath == null || "".equals(gamePath)) {
				// 不符合条件 直接退出
				return;
			}

			// downloadType chooses the action; a missing value reads as 0 and starts a download.
			// Case 0 queues startDownload on the worker thread, while 1, 2, 4 and 5 call
			// DownloadManager directly on the main thread.
			switch (type) {
			case 0:
				handler.obtainMessage(-1, new String[] {gameId, gamePath}).sendToTarget();
				break;
			case 1:
				downloadPackage(gamePath);
				break;
			case 2:
				downloadGame(gamePath);
				break;
			case 3:
				handler.sendEmptyMessage(6);
				break;
			case 4:
				downloadFromPath(gamePath);
				break;
			case 5:
				downloadEmulator(gamePath);
				break;
			default:
				break;
			}

		}
	}
}
