/*
 * Downloads one url into a temp file in apkDir, split into equal byte ranges fetched by
 * DownloadThread workers, and renames the file to its final name on success. The constructor
 * probes the url for its length, preallocates the temp file and loads the saved per-thread
 * offsets. start() then launches the threads and polls every 500 ms, saving offsets and progress
 * to the databases and calling the listener. Pause and resume use the url String as a monitor
 * shared with the threads, and the cancelled flag and the static stopAll end the work early.
 */
package com.sysatia.gamemarket.f;

import android.annotation.SuppressLint;
import android.content.Context;

import com.sysatia.gamemarket.database.DownloadRecordDao;
import com.sysatia.gamemarket.database.DownloadThreadDao;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.FileUtil;
import com.sysatia.gamemarket.util.SystemUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("UseSparseArrays")
public class DownloadTask {

	private File tempFile;
	public int totalSize;
	// 记录文件下载偏移量
	private Map savedOffsets = new ConcurrentHashMap<Integer, Integer>();
	private int blockSize;
	private File saveDir;
	private DownloadThread[] threads;
	private String url;
	
	private DownloadListener listener = null;

	private boolean cancelled = false;
	private int downloadedSize = 0;
	private float speed = 0;
	private int lastDownloadedSize = 0;
	private int percent = 0;
	private String gameId = null;
	private DownloadRecordDao progressDb = null;
	
	private boolean paused = false;
	/**
	 * Static, so setting it stops the read loops of every task's threads; each new task resets it
	 * to false.
	 */
	public static boolean stopAll = false;
	// 0 - .apk, 1 - 其他, 2 - .sysatia
	private int fileType = 0;
	
	private File targetFile;

	private DownloadThreadDao offsetDb;

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isPaused() {
		return paused;
	}

	public void pause() {
		this.paused = true;
		if (this.listener != null) {
			this.listener.onPause(this);
		}
	}

	public void resume() {
		this.paused = false;
		// Threads wait on this same String object, which they receive from this task, so notifyAll
		// here wakes them; notifying a different but equal string would not.
		synchronized (this.url) {
			this.url.notifyAll();
		}
	}

	public String getGameId() {
		return this.gameId;
	}

	public float getSpeed() {
		int downloadSize = getDownloadedSize();
		// Assumes one call per 500 ms poll: whole KiB since the last call divided by half a
		// second, e.g. 102400 new bytes gives 100 / 0.5 = 200 KiB/s. Each call resets the
		// baseline, so any extra caller distorts the next reading.
		this.speed = (downloadSize - this.lastDownloadedSize) / 1024
				/ 0.5F;
		this.lastDownloadedSize = downloadSize;
		return this.speed;
	}

	public int getTotalSize() {
		return this.totalSize;
	}

	public int getPercent() {
		// E.g. 512 of 2048 bytes gives 25; the result is capped at 100.
		this.percent = (int) (getDownloadedSize() / ((float) getTotalSize()) * 100);
		if (this.percent > 100) {
			this.percent = 100;
		}
		return this.percent;
	}

	/**
	 * Call only after start() has filled the thread array; each thread's count includes the bytes
	 * restored from saved offsets.
	 */
	public int getDownloadedSize() {
		this.downloadedSize = 0;
		for (DownloadThread thread : this.threads) {
			this.downloadedSize += thread.downloadedBytes;
		}
		return this.downloadedSize;
	}

	private int sumDownloaded(DownloadThread[] threads) {
		int sum = 0;
		for (DownloadThread downloadThread : threads) {
			sum += downloadThread.downloadedBytes;
		}
		return sum;
	}

	private boolean allFinished(DownloadThread[] threads) {
		try {
			for (DownloadThread downloadThread : threads) {
				if (!downloadThread.finished) {
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean isCancelled() {
		return this.cancelled;
	}

	public String getUrl() {
		return this.url;
	}

	public DownloadTask() {

	}

	public DownloadTask(String gameId, String url, int threads,
			Context context, DownloadListener listener) throws IOException {
		stopAll = false;
		this.offsetDb = new DownloadThreadDao(context);
		this.progressDb = new DownloadRecordDao(context);
		this.saveDir = new File(Application.apkDir);
		this.threads = new DownloadThread[threads];
		this.url = url;
		this.listener = listener;
		this.gameId = gameId;
		String fileName = FileUtil.getTempFileName(this.url);
		String trueFileName = null;
		if (url.endsWith(".apk")) {
			this.fileType = 0;
			trueFileName = FileUtil.getFileName(this.url);
		}
		else if (url.endsWith(".sysatia")) {
			this.fileType = 2;
			trueFileName = FileUtil.stripHashSuffixAlt(this.url);
		} else {
			this.fileType = 1;
			trueFileName = FileUtil.stripHashSuffix(this.url);
		}
		if (!this.saveDir.exists()) {
			this.saveDir.mkdirs();
		}
		if (this.tempFile == null) {
			this.tempFile = new File(saveDir, fileName);
		}

		// An empty temp file holds no usable earlier data, so stale offsets for this url are
		// dropped before they are loaded below.
		if (tempFile.length() == 0) {
			this.offsetDb.deleteThreads(this.url);
		}
		targetFile = new File(saveDir, trueFileName);
		// Encodes the whole url, then restores the separators and existing escapes. %25 is
		// restored last, so an input %20 comes out unchanged, e.g. "a b/%41" becomes "a%20b/%41".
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
		URL downloadUrl = new URL(encodeUrl);
		HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
		conn.setConnectTimeout(3000);
		conn.setRequestMethod("GET");
		int responseCode = conn.getResponseCode();
		if (responseCode == HttpURLConnection.HTTP_OK) {
			this.totalSize = conn.getContentLength();
			if (this.totalSize <= 0) {
				throw new RuntimeException("file is incorrect!");
			}
			if (listener != null) {
				// Runs before the temp file is created below, so the listener can still tell a
				// first download from a resumed one.
				this.listener.onStart(this);
			}
			RandomAccessFile file = new RandomAccessFile(tempFile, "rwd");
			// Preallocates the full length so each thread can seek straight to its own range.
			file.setLength(this.totalSize);
			file.close();
			conn.disconnect();
			// Rounds up so the ranges cover every byte, e.g. 10 bytes over 3 threads gives blocks
			// of 4: 0-3, 4-7 and 8-11.
			int currentPartSize = this.totalSize % threads == 0 ? this.totalSize
					/ threads
					: this.totalSize / threads + 1;
			this.blockSize = currentPartSize;
			this.savedOffsets = this.offsetDb.getThreadLengths(this.url);
		} else {
			throw new RuntimeException("server no response!");
		}
	}

	public void start() throws FileNotFoundException, InterruptedException {
		// 从数据库中删除下载线程数据
		this.offsetDb.deleteThreads(this.url);
		for (int i = 0; i < this.threads.length; i++) {
			this.threads[i] = new DownloadThread(i, this.tempFile,
					this.blockSize, this.url,
					(Integer) this.savedOffsets.get(i), this);
			new Thread(this.threads[i]).start();
		}
		this.offsetDb.insertThreads(this.threads, this.url);
		// Ends when every thread is finished, including threads that gave up after five failed
		// attempts, or when the task is cancelled.
		while (!allFinished(this.threads) && !this.cancelled) {
			Thread.sleep(500);
			sumDownloaded(this.threads);
			if (this.listener != null) {
				this.listener.onProgress(this);
			}
			this.offsetDb.updateThreadLengths(this.threads, this.url);
			this.progressDb.updateDownloadSize(this.getDownloadedSize(),this.getUrl(),this.getGameId());
		}
		// Success needs every byte. Threads that gave up leave the sum short and lead to onError,
		// while a cancellation is reported through onPause.
		if (!this.cancelled
				&& (sumDownloaded(this.threads) >= this.totalSize)) {
			this.offsetDb.deleteThreads(this.url);
			tempFile.renameTo(targetFile);
			SystemUtil.setFileReadable(targetFile);
			if (this.listener != null) {
				this.listener.onComplete(this);
			}
		} else if (this.cancelled) {
			if (this.listener != null) {
				this.listener.onPause(this);
			}
		} else {
			if (this.listener != null) {
				this.listener.onError(this);
			}
		}
	}
}
