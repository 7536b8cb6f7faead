/*
 * Downloads the app's own update apk into updateDir and reports the result by broadcast.
 * onStartCommand builds the target path; an existing non-empty file is reported at once through
 * the handler, otherwise old update files are deleted and UpdateDownloadTask runs downloadFile on
 * a new thread. downloadFile streams into a .temp file, renames it when the copy completes and
 * posts code 1, or posts 2 on error. Only targets ending in HimeGame.apk are copied or broadcast.
 * The downloading flag, cleared on destroy or after a broadcast, stops the copy loop from another
 * thread.
 */
package com.sysatia.gamemarket.update;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.sysatia.gamemarket.interf.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 更新服务
 */
public class UpdateService extends Service {

	/**
	 * Sent as the "progress" extra; ProgressReceiver compares against these values.
	 */
	public static int PROGRESS_DONE = 1;
	public static int PROGRESS_FAILED = 2;
	String url;
	String localPath;
	private String tempPath;
	/**
	 * Set to 100 only after a complete copy; UpdateDownloadTask treats any lower value as failure.
	 */
	double progressPercent = 0.0;
	/**
	 * One intent is reused, so each broadcast overwrites the previous extras.
	 */
	private Intent progressIntent = new Intent("com.sysatia.service.RECEIVER.Hime");
	/**
	 * Volatile because onDestroy writes it on the main thread while the download thread reads it.
	 */
	private volatile boolean downloading = true;

	public void downloadFile(String url, String path) {

		Message msg = new Message();
		// 创建保存文件夹
		if (!new File(Application.updateDir).exists()) {
			new File(Application.updateDir).mkdirs();
		}

		// tempPath must already be set; onStartCommand assigns it before it starts the thread.
		File tempFile = new File(tempPath);

		OutputStream output = null;
		try {
			URL connectUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) connectUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 获取服务器端返回的数据
				InputStream input = conn.getInputStream();
				tempFile.createNewFile();
				output = new FileOutputStream(tempFile);
				// 读取大文件
				byte[] buffer = new byte[1024];
				// Other names are never copied, so progressPercent stays 0 and the task reports
				// failure.
				if (path.endsWith("HimeGame.apk")) {
					int readCount = 0;
					while ((readCount = input.read(buffer)) != -1) {
						if (!downloading) {
							break;
						}
						output.write(buffer, 0, readCount);
					}
					// A stop partway through leaves the temp file and posts nothing.
					if (downloading) {
						output.flush();
						// 下载文件进度信息
						progressPercent = 100;

						// 重命名文件名
						tempFile.renameTo(new File(path));
						msg.what = 1;
						msg.obj = path;
						handler.sendMessage(msg);
					}

				}
			} else {
				msg.what = 2;
				msg.obj = path;
				handler.sendMessage(msg);
			}
		} catch (MalformedURLException e) {
			msg.what = 2;
			msg.obj = path;
			handler.sendMessage(msg);
		} catch (IOException e) {
			msg.what = 2;
			msg.obj = path;
			handler.sendMessage(msg);
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private Handler handler = new ProgressHandler(this);

	private void startDownloadThread() {
		new Thread(new UpdateDownloadTask(this)).start();
	}

	final void sendProgressDone(String apkName) {
		// Clearing downloading here halts any copy still running.
		if (apkName.endsWith("HimeGame.apk")) {
			progressIntent.putExtra("progress", PROGRESS_DONE);
			progressIntent.putExtra("APKNAME", apkName);
			sendBroadcast(progressIntent);
			downloading = false;
		}

	}

	final void sendProgressFailed(String apkName) {
		if (apkName.endsWith("HimeGame.apk")) {
			progressIntent.putExtra("progress", PROGRESS_FAILED);
			progressIntent.putExtra("APKNAME", apkName);
			sendBroadcast(progressIntent);
			downloading = false;
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		downloading = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getExtras().getString("url") != null) {
			url = intent.getExtras().getString("url");
			// The eight characters before the last dot, e.g. ".../ab12cd34.apk" gives "ab12cd34";
			// the URL needs at least eight characters before that dot.
			String fileName = url.substring(url.lastIndexOf(".") - 8, url.lastIndexOf("."));
			localPath = intent.getExtras().getString("localpath");
			localPath = Application.updateDir + fileName + localPath; // 构建下载路径

			// 文件存在直接安装
			if (new File(localPath).exists() && new File(localPath).length() != 0) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = localPath;
				handler.sendMessage(msg);
			} else {
				// 删除存在的更新apk或上次没有下载完毕的文件
				File file = new File(Application.updateDir);
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					if (files.length != 0) {
						for (File f : files) {
							// Deletion runs only for the app's own apk and removes both finished
							// apks and partial .temp files.
							if (localPath.endsWith("HimeGame.apk")) {
								if (f.getAbsolutePath().endsWith("HimeGame.apk")
										|| f.getAbsolutePath().endsWith("HimeGame.temp")) {
									f.delete();
								}
							}
						}
					}
				}
				// Every ".apk" in the path is replaced, e.g. "ab12cd34HimeGame.apk" becomes
				// "ab12cd34HimeGame.temp".
				tempPath = localPath.replace(".apk", ".temp");
				// 开始下载
				startDownloadThread();
			}
			return super.onStartCommand(intent, flags, startId);
		} else {
			// An intent without a URL is not restarted if the process is killed.
			return START_NOT_STICKY;
		}
	}
}
