/*
 * Thin static wrapper that sends a message carrying only its what code, through
 * Handler.sendEmptyMessage.
 */
package com.sysatia.gamemarket.util;

import android.os.Handler;

public class MessageUtil {

	// 向handler发送一个只带what的消息
	public static void sendMessage(Handler handler, int what) {
		handler.sendEmptyMessage(what);
	}
}
