/*
 * Fetches one byte range of a task's file with an HTTP Range request and writes it into the shared
 * temp file at the matching offset. run() calls attemptDownload up to five times, because
 * attemptDownload returns true after an exception to ask for a retry. The task reads
 * downloadedBytes and finished while polling. Between buffer reads, the thread checks the task's
 * cancelled and paused flags and the global stop flag.
 */
package com.sysatia.gamemarket.f;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 下载线程
 * 
 * 
 */
public final class DownloadThread implements Runnable {

	private RandomAccessFile file;
	public int index;
	public int startOffset;
	private int endOffset;
	private String url;
	private final DownloadTask task;
	public boolean finished;
	public int downloadedBytes = 0;
	private boolean stopped = false;
	// 调试用 tag
	String logTag = "DownloadThread";

	public DownloadThread(int index, File saveFile, int blockSize,
			String downloadUrl, Integer downloadedBytes, DownloadTask task)
			throws FileNotFoundException {
		this.index = index;
		this.url = downloadUrl;
		if (downloadedBytes != null) {
			this.downloadedBytes = downloadedBytes.intValue();
		}
		this.file = new RandomAccessFile(saveFile, "rwd");
		this.task = task;
		// Resumes past the bytes already saved, e.g. index 1, block 4 and 2 saved bytes give start
		// 6 and end 8, so the request is bytes=6-7.
		this.startOffset = index * blockSize + this.downloadedBytes;
		this.endOffset = (index + 1) * blockSize;
	}

	public boolean attemptDownload() {
		URL downloadUrl = null;
		InputStream inputStream = null;
		HttpURLConnection connection = null;
		try {
			String encodeUrl = URLEncoder.encode(this.url, "UTF-8");
			encodeUrl = encodeUrl.replaceAll("%3A", ":");
			encodeUrl = encodeUrl.replaceAll("%2F", "/");
			encodeUrl = encodeUrl.replaceAll("%5B", "[");
			encodeUrl = encodeUrl.replaceAll("%5D", "]");
			encodeUrl = encodeUrl.replaceAll("\\+", "%20");
			encodeUrl = encodeUrl.replaceAll("%3F", "?");
			encodeUrl = encodeUrl.replaceAll("%3D", "=");
			encodeUrl = encodeUrl.replaceAll("%26", "&");
			encodeUrl = encodeUrl.replaceAll("%25", "%");
			downloadUrl = new URL(encodeUrl);
			connection = (HttpURLConnection) downloadUrl.openConnection();
			connection.setConnectTimeout(3000);
			connection.setRequestMethod("GET");

			// 加上支持断点续传功能需要设置的HTTP HEAD信息
			connection.setRequestProperty("Range", "bytes="
					+ this.startOffset + "-" + (this.endOffset - 1));

			inputStream = connection.getInputStream();
			BufferedInputStream bufferedStream = new BufferedInputStream(
					inputStream);
			byte[] buffer = new byte[1024];
			int length = 0;
			this.file.seek(this.startOffset);
			while (!DownloadTask.stopAll
					&& (length = bufferedStream.read(buffer)) != -1) {
				if (this.task.isCancelled()) {
					break;
				}
				// 暂停下载
				if (this.task.isPaused()) {
					// Waits on the task's url String, the object that DownloadTask.resume
					// notifies; the buffer read before the pause is written after waking.
					synchronized (this.url) {
						try {
							this.url.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				this.file.write(buffer, 0, length);
				this.downloadedBytes += length;
				// Advancing startOffset lets a retry request and write only the rest of the range.
				this.startOffset += length;
			}
			this.file.close();
			// Also reached after a cancel or stopAll break, so finished means stopped, not
			// necessarily complete.
			this.finished = true;
		} catch (Exception e) {
			// 出错时返回 true 以便重试
			e.printStackTrace();
			return true;
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (connection != null)
				connection.disconnect();
		}
		return false;
	}

	@Override
	public void run() {
		int retryCount = 0;

		while (retryCount < 5) {
			if (!attemptDownload()) {
				break;
			}
			retryCount++;
			Log.d(logTag, "retry:" + retryCount);
		}

		// After five failures the thread is marked finished so the task's polling loop can end;
		// the short byte count then leads to onError.
		if (retryCount >= 5) {
			this.finished = true;
			try {
				this.file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
