/*
 * Loads images on one background thread per request and reports each to a BitmapCallback on the UI
 * thread. loadImage and loadImageWithRetry clear the bitmap field, take a local path from FileUtil
 * and start an ImageLoadTask or ImageRetryTask. That task fills the field through decodeBitmap,
 * readFileToStream, openUrlStream and saveBitmap. All requests on one instance share the field, so
 * each callback reports whatever it holds when the callback runs.
 */
package com.sysatia.gamemarket.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.sysatia.gamemarket.interf.BitmapCallback;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageLoader {
	/**
	 * The worker tasks write this result slot and the callback tasks read it; null means nothing
	 * was decoded.
	 */
	Bitmap bitmap;

	Bitmap decodeBitmap(InputStream is) {
		Bitmap map = null;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		o.inPurgeable = true;
		o.inInputShareable = true;
		map = BitmapFactory.decodeStream(is, null, o);
		return map;
	}

	/**
	 * Reads the whole file into memory. A missing file gives an empty stream and a failed read
	 * gives the bytes read so far, never null.
	 */
	InputStream readFileToStream(File f) {
		InputStream is = null;
		FileInputStream fis = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			fis = new FileInputStream(f);
			byte[] buffer = new byte[1024];
			int n;
			while ((n = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, n);/* 将n个字节从buffer写入到输出流中 */
			}
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		is = new ByteArrayInputStream(baos.toByteArray());
		return is;
	}

	/**
	 * Connect and read timeouts are both 10 seconds. Any failure returns null, and the caller must
	 * close a non-null stream.
	 */
	public static InputStream openUrlStream(String url) {
		InputStream is = null;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			HttpResponse httpResp = httpClient.execute(httpGet);
			HttpEntity entity = httpResp.getEntity();
			if (entity != null) {
				is = entity.getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	public void loadImage(final Context context, final String url,
			final BitmapCallback callback) {
		final String localPath = FileUtil.getCachePath(url);
		// The field is cleared first so a failed load reports null instead of the previous image.
		bitmap = null;
		new Thread(new ImageLoadTask(this, localPath, url, context, callback))
				.start();
	}

	/**
	 * The quality of 100 has no effect because PNG is lossless. If the file cannot be opened, os
	 * stays null and the Exception handler catches the NullPointerException from close.
	 */
	public static void saveBitmap(final String localPath, Bitmap bitmap) {
		// 图片不为空
		if (bitmap == null) {
			return;
		}
		Log.d("TAG", "localPath:" + localPath);
		// 将Bitmap压缩成PNG编码，质量为100%存储
		File file = new File(localPath);// 保存图片文件的路径，没有该文件时会自动创建该文件
		BufferedOutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				os.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public void loadImageWithRetry(final Context context, String url,
			final BitmapCallback callback) {
		final String localPath = FileUtil.getDownloadPath(url);
		/* 用于显示图片的Bitmap */
		bitmap = null;
		// Uses the download path and ImageRetryTask, which fetches the image again when the stored
		// file does not decode.
		new Thread(new ImageRetryTask(this, localPath, url, context, callback)).start();// 开启新线程

	}

}
