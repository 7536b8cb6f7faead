/*
 * Fetches the app detail for the query on a worker thread, stores it in the activity's gameInfo
 * field and passes the same object to the activity handler as message 2.
 */
package com.sysatia.gamemarket.activity;

import android.os.Message;

import com.sysatia.gamemarket.api.MarketApi;

/**
 * 异步线程下载 appdetail信息
 */
class GameInfoLoadTask implements Runnable {
    final GameInfoActivity activity;
    private final String query;

    GameInfoLoadTask(GameInfoActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        activity.gameInfo = new MarketApi().getAppDetail(query);
        Message msg = activity.handler.obtainMessage();
        msg.obj = activity.gameInfo;
        msg.what = 2;
        activity.handler.sendMessage(msg);
    }
}
