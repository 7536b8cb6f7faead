/*
 * Turns task events into boardcoast_for_download broadcasts for the UI and forwards completion to
 * DownloadManager. onStart runs inside the DownloadTask constructor, and onProgress and the end
 * callbacks run inside start() on the manager's worker thread. onPause also comes from
 * DownloadTask.pause on the caller's thread.
 */
package com.sysatia.gamemarket.f;

import android.content.Intent;
import android.util.Log;

import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.DownloadList;
import com.sysatia.gamemarket.util.FileUtil;
import com.sysatia.gamemarket.util.StatisticsUtil;

import java.io.File;

/**
 * download listener
 * 
 */
class ServiceDownloadListener implements DownloadListener {
	final DownloadManager manager;
	private String logTag;

	ServiceDownloadListener(DownloadManager manager) {
		this.manager = manager;
		logTag = "DownloadService";
	}

	@Override
	public void onProgress(DownloadTask task) {
		// Paused tasks send nothing; getSpeed is called once per poll here, which its 500 ms
		// divisor relies on.
		if (!task.isPaused()) {
			Intent intent = new Intent("boardcoast_for_download");
			intent.putExtra("downloadType", "downloading");
			intent.putExtra("gameId", task.getGameId());
			intent.putExtra("gameDownloadPath", task.getUrl());
			intent.putExtra("gameDownloadSize", task.getDownloadedSize());
			intent.putExtra("gameSize", task.getTotalSize());
			intent.putExtra("gameDownloadSpeed", task.getSpeed());
			intent.putExtra("gameDownloadPercent", task.getPercent());
			this.manager.context.sendBroadcast(intent);
		}
	}

	@Override
	public void onStart(DownloadTask task) {
		GameInfoBean downGame = DownloadList.findDownloadById(task
				.getGameId());
		// Starts the stored record at size 0; the task's polling then updates it through
		// updateDownloadSize.
		downGame.setGameDownloadSize("0");
		this.manager.gameStore.insertRecord(downGame);
		// This runs before the task creates its temp file, so a missing file means a first
		// download; the download count is reported only then, not on resume.
		if (!new File(Application.apkDir + FileUtil.getTempFileName(downGame.getGameDownloadurl())).exists()) {
			this.manager.runInBackground(downGame.getGameId());
		}
		Intent intent = new Intent("boardcoast_for_download");
		intent.putExtra("downloadType", "startDownload");
		intent.putExtra("gameDownloadPath", task.getUrl());
		intent.putExtra("gameId", task.getGameId());
		intent.putExtra("gameSize", task.getTotalSize());
		this.manager.context.sendBroadcast(intent);

	}

	@Override
	public void onPause(DownloadTask task) {
		Intent intent = new Intent("boardcoast_for_download");
		intent.putExtra("downloadType", "pauseDownload");
		intent.putExtra("gameDownloadPause", true);
		intent.putExtra("gameDownloadPath", task.getUrl());
		this.manager.context.sendBroadcast(intent);
	}

	@Override
	public void onComplete(DownloadTask task) {
		// Drops the progress record before onTaskFinished installs the file and starts the next
		// queued game.
		this.manager.gameStore.deleteRecord(task.getUrl());
		Intent intent = new Intent("boardcoast_for_download");
		intent.putExtra("downloadType", "compliteDownload");
		intent.putExtra("gameId", task.getGameId());
		intent.putExtra("gameDownloadPath", task.getUrl());
		intent.putExtra("gameDownloadPercent", 100);
		this.manager.context.sendBroadcast(intent);
		this.manager.onTaskFinished(task);
		// The app's own update clears needUpdate and is not reported to statistics.
		if (task.getGameId().equals(Application.appId)) {
			Application.needUpdate = false;
		} else {
			StatisticsUtil.reportDownloadCount(
					(String) Application.memoryCache.get("id"),
					task.getGameId());
		}
	}

	@Override
	public void onError(DownloadTask task) {
		Log.d(this.logTag, "downloadError");
		Intent intent = new Intent("boardcoast_for_download");
		intent.putExtra("downloadType", "errorDownload");
		intent.putExtra("gameId", task.getGameId());
		intent.putExtra("gameDownloadPath", task.getUrl());
		this.manager.context.sendBroadcast(intent);
	}

}
