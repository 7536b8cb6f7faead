/*
 * Measures one game's play session and reports it through StatisticsUtil in chunks. The
 * constructor pairs a daemon Timer with a HandlerTimerTask that posts periodType to the Handler
 * every 300 seconds once startTimer runs. reportPlayTime sends a fixed 300 seconds and resets
 * startTime, and finishTimer reports the leftover and cancels the timer. startTime is the shared
 * mark that all four methods move.
 */
package com.sysatia.gamemarket.api;

import android.os.Handler;

import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.util.Logger;
import com.sysatia.gamemarket.util.StatisticsUtil;
import com.sysatia.gamemarket.interf.Application;

import java.util.Timer;
import java.util.TimerTask;

public class GameTimer {
	private Timer timer;
	private TimerTask timerTask;
	private GameInfoBean app;
	private Long startTime;
	private Long endTime;
	private String logTag = "TimerBiz";

	// 构造函数
	public GameTimer(Handler message, int periodType, GameInfoBean bean) {
		if (timer != null) {
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		timer = new Timer(true);
		timerTask = new HandlerTimerTask(message, periodType);
		app = bean;
	}

	// 开启计时，每隔5分钟发送心跳到消息队列
	public void startTimer() {
		timer.schedule(timerTask, 300000, 300000);
		startTime = System.currentTimeMillis();
	}

	// 上报300秒游戏时长并重置起始时间
	public void reportPlayTime() {
		StatisticsUtil.reportAppPlayTime((String) Application.memoryCache.get("id"), app.getGameId(),
				300);
		startTime = System.currentTimeMillis();
		Logger.log(logTag, "playGameTaskJob", "300秒" + app.toString());
	}

	// 重新开始计时
	public void restartTimer() {
		startTime = System.currentTimeMillis();
		Logger.log(logTag, "restarGameTimer", "0秒" + app.toString());
	}

	// 结束计时，上报本段时长并停止定时器
	public void finishTimer() {
		endTime = System.currentTimeMillis();
		if (startTime != null && endTime > startTime) {
			// Milliseconds become whole seconds by truncation, so 45,600 ms gives 45; any interval
			// above 300 seconds is reported as 150 instead.
			int interval = (int) (endTime - startTime) / 1000;
			if (interval > 300) {
				interval = 150;
			}
			StatisticsUtil.reportAppPlayTime((String) Application.memoryCache.get("id"),
					app.getGameId(), interval);
			// Clearing startTime means a second finishTimer call reports nothing.
			startTime = null;
			endTime = null;
			Logger.log(logTag, "finishGameTimer", interval + "秒"
					+ app.toString());

		}
		// The timer is cancelled and dropped, so startTimer cannot run again on this instance.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
