/*
 * Timer task that posts message 95 on each run, making the UI handler report online time.
 */
package com.sysatia.gamemarket.activity;

import java.util.TimerTask;

class SendLoadTimerTask extends TimerTask {
    final MainActivity activity;
    SendLoadTimerTask(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(95);
    }
}
