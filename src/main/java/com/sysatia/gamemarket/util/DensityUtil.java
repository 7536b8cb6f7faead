/*
 * Converts density-independent pixels to physical pixels for the current display, logging metrics
 * on each call.
 */
package com.sysatia.gamemarket.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * 屏幕密度工具类
 */
public class DensityUtil {
	private static String TAG = "DensityUtil";

	/**
	 * dp转px
	 */
	public static int dpToPx(Context context, float dpVal) {
		DisplayMetrics dm = context.getResources()
				.getDisplayMetrics();
		Log.d(TAG, "heightPixels:" + dm.heightPixels);
		Log.d(TAG, "widthPixels:" + dm.density);
		// Adding 0.5 rounds to the nearest pixel: density 1.5 and 11 dp give 16.5 + 0.5 = 17.
		return (int) (dm.density * dpVal + 0.5f);
	}
}
