/*
 * Bridges Timer ticks to a Handler: each run posts an empty message carrying the fixed what code.
 */
package com.sysatia.gamemarket.api;

import android.os.Handler;

import java.util.TimerTask;

class HandlerTimerTask extends TimerTask {
	private final Handler handler;
	private final int what;

	HandlerTimerTask(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(what);

	}
}
