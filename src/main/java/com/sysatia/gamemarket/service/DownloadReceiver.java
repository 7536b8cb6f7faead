/*
 * Listens on the download service's broadcast action and routes on the "type" extra. "unzip"
 * queues message 0 with the download path to the worker handler, "unzipComplete" installs
 * sysatia.apk from the given folder, and "file" shows a damaged-file toast.
 */
package com.sysatia.gamemarket.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.sysatia.gamemarket.util.AppUtils;
import com.sysatia.gamemarket.util.ToastUtil;

import java.io.File;

/**
 * 下载监听
 * 
 */
class DownloadReceiver extends BroadcastReceiver {

	final DownloadServer server;

	DownloadReceiver(DownloadServer server) {
		this.server = server;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取传来的广播数据
		String type = intent.getExtras().getString("type");
		// 类型为unzip 就解压OBD文件
		if (type.equals("unzip")) {
			String path = intent.getExtras().getString("downloadPath");
			Message msg = Message.obtain();
			msg.obj = path;
			msg.what = 0;
			// Unpacking is handed to the worker thread so this receiver, which runs on the main
			// thread, returns at once.
			server.handler.sendMessage(msg);
		} else if (type.equals("unzipComplete")) {
			// 解压完毕调用安装方法
			String parentPath = intent.getExtras().getString("installPath");
			AppUtils.installApk(
					context,
					new File(parentPath + "/" + "sysatia.apk"));
		} else if (type.equals("file")) {
			ToastUtil.showMediumToast(context, "文件已损坏");
		}
	}
}
