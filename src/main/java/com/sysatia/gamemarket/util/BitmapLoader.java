/*
 * Decodes bitmaps from a raw resource or a file with RGB_565, purgeable and input-shareable
 * options; RGB_565 takes two bytes per pixel and has no alpha.
 */
package com.sysatia.gamemarket.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
	/**
	 * The resource stream is closed after decoding; the result is null when the data is not a
	 * decodable image.
	 */
	public static Bitmap loadRawBitmap(Context context, int resourceId) {
		InputStream is = context.getResources().openRawResource(resourceId);

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		o.inPurgeable = true;
		o.inInputShareable = true;
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, o);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap loadFileBitmap(Context context, File file) {
		Bitmap bitmap;

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		o.inPurgeable = true;
		o.inInputShareable = true;

		// Read the whole file into memory before decoding
		InputStream is = null;
		FileInputStream fis = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// A missing file is only logged and leaves the buffer empty, so decoding gives null; any
		// other read error returns null at once.
		try {
			fis = new FileInputStream(file);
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
			return null;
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
		bitmap = BitmapFactory.decodeStream(is, null, o);
		return bitmap;
	}

}
