/*
 * Runs on the download service's worker looper and acts on two message codes: 0 unpacks a
 * downloaded archive and then broadcasts, and -1 starts a download through the service's
 * DownloadManager. Errors in either case are printed and swallowed, so the worker thread keeps
 * taking messages.
 */
package com.sysatia.gamemarket.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.FileUtil;
import com.sysatia.gamemarket.util.ZipFileUnpacker;

import java.io.File;

/**
 * 下载服务工作线程的消息处理
 */
class DownloadHandler extends Handler {

	final DownloadServer server;

	DownloadHandler(final DownloadServer server, final Looper looper) {
		super(looper);
		this.server = server;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			File gamePath;
			// The path from DownloadReceiver is passed through FileUtil.stripHashSuffixAlt; the
			// result names the file under apkDir.
			String gameName = FileUtil.stripHashSuffixAlt((String) msg.obj);
			gamePath = new File(Application.apkDir + gameName);
			try {
				// The name without its last extension names both the unpack folder and the filter,
				// e.g. "abc.zip" unpacks to sysatiaDir + "abc"; a name with no dot throws here.
				ZipFileUnpacker.unzipFiltered(gamePath, Application.sdcardDir
						+ Application.obbDirName, Application.sysatiaDir
						+ gameName.substring(0, gameName.lastIndexOf(".")),
						gameName.substring(0, gameName.lastIndexOf(".")),
						"sysatia.apk");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Sent in finally so listeners get "unzipfinally" even when unpacking throws.
				Intent i = new Intent("boardcoast_for_sysatia");
				i.putExtra("type", "unzipfinally");
				i.putExtra("filename", gamePath.getName());
				Application.appContext.sendBroadcast(i);
			}
			break;
		case -1:
			try {
				// msg.obj must be the two-element array {gameId, gamePath} that DownloadServer
				// builds.
				String[] game = (String[]) msg.obj;
				server.downloader.startDownload(game[0], game[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
