/*
 * Coordinates game downloads: startDownload resumes an existing task for the url, queues the game
 * in GameCache when two tasks are already held, or builds a DownloadTask and runs it on a new
 * thread. The tasks list holds every started task until it completes or is removed, and the
 * synchronized methods find tasks by url to pause, resume, cancel or report them. When a task
 * completes, the listener calls onTaskFinished, which installs the file, records the game and
 * starts the first cached game, so queued downloads advance one at a time.
 */
package com.sysatia.gamemarket.f;

import android.content.Context;
import android.content.Intent;

import com.sysatia.gamemarket.adb.AdbInstallManager;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.database.DownloadRecordDao;
import com.sysatia.gamemarket.database.GameStore;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.AppUtils;
import com.sysatia.gamemarket.util.DownloadList;
import com.sysatia.gamemarket.util.DownloadServiceStarter;
import com.sysatia.gamemarket.util.GameCache;
import com.sysatia.gamemarket.util.GameOperations;
import com.sysatia.gamemarket.util.Md5Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager implements Runnable {

	/**
	 * DownloadTask objects added by run(); startDownload queues a game instead of starting it once
	 * two are held.
	 */
	private List tasks;
	private List pendingTasks;
	private String currentUrl = null;
	/**
	 * Hand-off slot: startDownload sets it, and the run() thread it starts then adds it to tasks.
	 */
	private DownloadTask currentTask = null;
	Context context = null;
	DownloadRecordDao gameStore;

	/**
	 * Number of DownloadThread parts each task splits its file into; it stays 1 here, so each file
	 * is fetched as a single range.
	 */
	private int threadCount = 1;
	private GameStore recordStore;

	public DownloadManager(Context context) {
		super();
		this.context = context;
		this.tasks = new ArrayList();
		this.pendingTasks = new ArrayList();
		this.gameStore = new DownloadRecordDao(context);
		this.recordStore = new GameStore(context);
	}

	// Callback Method of Download-Task.
	void onTaskFinished(DownloadTask task) {
		// Remove Task.
		removeTasks(task.getUrl());
		// Looked up before DownloadList.removeDownload below; the install branches need a non-null
		// entry for the task's game id.
		GameInfoBean downGame = DownloadList.findDownloadById(task
				.getGameId());

		if (!task.getGameId().equals(Application.appId)) {
			GameOperations.installGame(downGame);
		} else {
			if (Application.showUpdateDialog) {
				GameOperations.installGame(downGame);
			} else {
				// The local path is apkDir plus everything after the last slash of the download
				// url, e.g. .../files/game.apk gives apkDir + game.apk.
				String downPath = Application.apkDir + downGame.getGameDownloadurl().substring(downGame.getGameDownloadurl().lastIndexOf("/")+1, downGame.getGameDownloadurl().length());
				// savePath doubles as the expected MD5: null or "0" means no check and a direct
				// install, a case-insensitive match installs through AdbInstallManager, and a
				// mismatch broadcasts a file error and deletes the downloaded files.
				if (downGame.getSavePath() == null
						|| "0".equals(downGame.getSavePath())) {
					AppUtils.installApk(Application.appContext, new File(downPath));
				} else if (downGame.getSavePath().equalsIgnoreCase(
						Md5Util.fileMd5(downPath))) {
					AdbInstallManager.getInstance().install(
							new File(downPath));
				} else {
					Intent intent = new Intent(
							"boardcoast_for_sysatia");
					intent.putExtra("type", "file");
					Application.appContext.sendBroadcast(intent);
					//删除下载安装--MD5校验失败的文件
					AppUtils.deleteGameFiles(downGame.getGameDownloadurl());
				}
				
			}
		}
		recordStore.insert(downGame);
		DownloadList.removeDownload(task
				.getUrl());
		// Completion frees a slot, so the first game waiting in GameCache is started.
		GameInfoBean nextGame = GameCache.getFirstGame();
		if (nextGame != null) {
			DownloadServiceStarter.startDownload(nextGame);
		}
	}

	final void runInBackground(String gameId) {
		new Thread(new PostDownloadTask(this, gameId)).start();
	}

	public int getTaskCount() {
		return tasks.size();
	}

	public synchronized void removeTask(DownloadTask task) {
		if (task != null) {
			// The task's start() loop sees the flag, stops polling and reports onPause; its
			// threads stop at their next buffer.
			task.setCancelled(true);
			try {
				tasks.remove(task);
				GameCache.removeGame(currentUrl);
				GameInfoBean nextGame = GameCache.getFirstGame();
				if (nextGame != null) {
					DownloadServiceStarter.startDownload(nextGame);
				}
			} catch (Exception e) {

			}
		}
	}

	public void sendPauseStatus(String url) {
		Intent intent = new Intent("boardcoast_for_download");
		intent.putExtra("downloadType", "pauseDownload");
		intent.putExtra("gameDownloadPath", url);
		// A listed task counts as running even while paused, so the pause flag is false for any
		// task still in the list.
		if (isTaskRunning(url)) {
			intent.putExtra("gameDownloadPause", false);
		} else {
			intent.putExtra("gameDownloadPause", true);
		}
		context.sendBroadcast(intent);
	}

	public void startDownload(String gameName, String url) throws IOException {
		// A task already listed for this url is resumed rather than started a second time.
		if (pauseTaskIfRunning(url)) {
			return;
		}
		// Third request: the game is queued in GameCache, and a downloadFull broadcast tells the
		// UI that it is waiting.
		if (getTaskCount() >= 2) {
			GameInfoBean gameinfo = DownloadList.findDownloadById(gameName);
			if (gameinfo != null) {
				GameCache.addGame(gameinfo);
			}
			Intent intent = new Intent("boardcoast_for_download");
			intent.putExtra("downloadType", "downloadFull");
			intent.putExtra("gameId", gameName);
			intent.putExtra("gameDownloadPath", url);
			context.sendBroadcast(intent);
			return;
		}
			GameCache.removeGame(url);
			// The DownloadTask constructor opens the connection on the calling thread, so this can
			// block up to the connect timeout and throws RuntimeException for a non-200 response
			// or a missing length.
			currentTask = new DownloadTask(gameName, url, threadCount, context,
					new ServiceDownloadListener(this));
			new Thread(this).start();
	}

	public void cancelPausedTask(String url) {
		for (int i = 0; i < tasks.size(); i++) {
			DownloadTask downloadTask;
			downloadTask = (DownloadTask) tasks.get(i);
			if (downloadTask != null && downloadTask.getUrl().equals(url)
					&& downloadTask.isPaused()) {
				// 如果是暂停状态取消下载
				removeTask(downloadTask);
			}
		}
	}

	/**
	 * 判断指定的url 是否正在下载在下载列表中已经存在。
	 * 
	 * @param url
	 * @return 存在即返回true，否则返回false。
	 */
	public synchronized boolean isTaskRunning(String url) {
		boolean isRunning = false;
		for (int i = 0; i < tasks.size(); i++) {
			DownloadTask downloadTask;
			downloadTask = (DownloadTask) tasks.get(i);
			if (downloadTask != null && downloadTask.getUrl().equals(url)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * 如果下载的任务列表中有该任务则恢复该下载任务
	 * 
	 * @param url
	 * @return 是否包含该下载任务,Ture为包含
	 */
	public synchronized boolean pauseTaskIfRunning(String url) {
		for (int i = 0; i < tasks.size(); i++) {
			DownloadTask downloadTask;
			downloadTask = (DownloadTask) tasks.get(i);
			// Resumes the matching task, waking its threads that wait on the url; the true result
			// makes startDownload return without creating a new task.
			if (downloadTask != null && downloadTask.getUrl().equals(url)) {
				// 状态改成下载
				downloadTask.resume();
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据url 从下载列表中移除指定的download 项目
	 * 
	 * @param url
	 *            下载任务的url
	 */
	public synchronized void removeTasks(String url) {
		for (int i = 0; i < tasks.size(); i++) {
			DownloadTask currentTask = (DownloadTask) tasks.get(i);
			if (currentTask != null && currentTask.getUrl().equals(url)) {
				try {
					tasks.remove(currentTask);
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * 如果下载的任务列表中有该任务则取消下载
	 * 
	 * @param url
	 */
	public synchronized void cancelTask(String url) {
		for (int i = 0; i < tasks.size(); i++) {
			DownloadTask downloadTask;
			downloadTask = (DownloadTask) tasks.get(i);
			if (downloadTask != null && downloadTask.getUrl().equals(url)) {
				// removeTask is synchronized too; this thread already holds the manager's monitor,
				// so the nested call reenters it.
				removeTask(downloadTask);
			}
		}
	}

	/**
	 * 如果下载的任务列表中有该任务则把改下载任务暂停
	 * 
	 * @param url
	 */
	public synchronized void pauseTask(String url) {
		for (int i = 0; i < tasks.size(); i++) {
			DownloadTask downloadTask;
			downloadTask = (DownloadTask) tasks.get(i);
			if (downloadTask != null && downloadTask.getUrl().equals(url)) {
				// 状态改成下载暂停
				downloadTask.pause();
			}
		}
	}


	public void run() {
		try {
			// Added before start() because start() blocks this thread until the whole download
			// ends, and the lookups by url must find the task in the meantime.
			tasks.add(currentTask);
			currentTask.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
