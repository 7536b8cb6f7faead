/*
 * Background job behind ImageLoader.loadImage. It decodes the cached file if one exists, and
 * otherwise downloads, decodes and caches the image. The result goes into the owner's bitmap
 * field, and an ImageCallbackTask is always posted, so the context must be an Activity.
 */
package com.sysatia.gamemarket.util;

import android.app.Activity;
import android.content.Context;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.interf.BitmapCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class ImageLoadTask implements Runnable {
	private final String localPath;
	private final String url;
	private final Context context;
	private final BitmapCallback callback;
	final ImageLoader owner;

	ImageLoadTask(ImageLoader owner, String localPath, String url,
			Context context, BitmapCallback callback) {
		this.owner = owner;
		this.localPath = localPath;
		this.url = url;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run() {

		if (new File(localPath).exists()) {
			owner.bitmap = owner.decodeBitmap(owner.readFileToStream(new File(
					localPath)));
			// An existing cache file is recorded as "exist" plus the path. If it fails to decode,
			// the file is deleted and the marker is swapped for the plain path. No new download
			// follows, so the callback gets null.
			Application.downloadedList.add("exist" + localPath);

			if (owner.bitmap == null) {
				new File(localPath).delete();
				Application.downloadedList.remove("exist" + localPath);
				Application.downloadedList.add(localPath);

			}
		} else {

			// The plain path is recorded before the download, whether or not the download
			// succeeds.
			Application.downloadedList.add(localPath);
			InputStream is = ImageLoader.openUrlStream(url);
			if (is != null) {
				owner.bitmap = owner.decodeBitmap(is);

				if (owner.bitmap != null) {
					ImageLoader.saveBitmap(localPath, owner.bitmap);
				}
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		((Activity) context).runOnUiThread(new ImageCallbackTask(this, callback));
	}
}
