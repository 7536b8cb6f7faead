/*
 * Broadcasts a dot string every half second until loading reaches 100 percent or the activity
 * exits; the text grows from one dot to six and then starts over at one.
 */
package com.sysatia.gamemarket.activity;

import android.content.Intent;

class LoadingDotsAnimator implements Runnable {
    final MainActivity activity;
    Intent intent;
    String text;

    LoadingDotsAnimator(MainActivity activity) {
        this.activity = activity;
        intent = new Intent("com.sysatia.loading");
        text = ".";
    }

    @Override
    public void run() {
        while (activity.loadPercent < 100 && !activity.exiting) {
            intent.putExtra("LODINGTEXT", text);
            activity.sendBroadcast(intent);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            text += ".";
            // Appending to six dots makes seven characters, which resets the text to a single dot.
            if (text.length() > 6) {
                text = ".";
            }
        }
    }
}
