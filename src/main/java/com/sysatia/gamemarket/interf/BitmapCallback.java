/*
 * Callback interface through which a finished bitmap is handed back to the caller.
 */
package com.sysatia.gamemarket.interf;

import android.graphics.Bitmap;

/**
 * 图片回调接口
 */
public interface BitmapCallback {
	public void onBitmapReady(final Bitmap bitmap); // 图片处理完毕回调接口
}
