/*
 * Timer task that posts message 99 on each run, so the UI handler calls onLoadTaskTick.
 */
package com.sysatia.gamemarket.activity;

import java.util.TimerTask;

class SendPollTimerTask extends TimerTask {
    final MainActivity activity;
    SendPollTimerTask(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(99);
    }
}
