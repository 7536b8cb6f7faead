/*
 * Mirrors unzip progress for the game shown on the info screen. A start broadcast shows the unzip
 * view and blocks removal, and a final broadcast hides it and allows removal again.
 */
package com.sysatia.gamemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sysatia.gamemarket.util.FileUtil;

class UnzipReceiver extends BroadcastReceiver {

    final GameInfoActivity activity;

    UnzipReceiver(GameInfoActivity gameInfoActivity) {
        this.activity = gameInfoActivity;
    }


    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getExtras().getString("filename") != null && this.activity.gameInfo != null) {
                String stripHashSuffixAlt = FileUtil.stripHashSuffixAlt(activity.gameInfo.getGameDownloadurl());
                // Broadcasts for other files are ignored, and the filename is compared with the
                // download URL after FileUtil.stripHashSuffixAlt.
                if (intent.getExtras().getString("filename").equals(stripHashSuffixAlt)) {
                    // A type other than the two handled leaves the views unchanged, and the type
                    // extra must be present when the filename matches.
                    String type = intent.getExtras().getString("type");
                    if (type.equals("startUnzip")) {
                        this.activity.removable = false;
                        this.activity.unzipProgressView.setVisibility(View.VISIBLE);
                        this.activity.progressView.setVisibility(View.INVISIBLE);
                        this.activity.rainLayout.setVisibility(View.INVISIBLE);
                    } else if (type.equals("unzipfinally")) {
                        this.activity.removable = true;
                        this.activity.setDownloadViewsVisible(false);
                        this.activity.unzipProgressView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
}
