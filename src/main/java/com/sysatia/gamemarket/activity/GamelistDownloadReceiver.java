/*
 * Routes download broadcasts to GamelistActivity: progress goes to handleDownloadIntent,
 * completion and the separate cancel action both go to hideProgressFor, and an error only shows a
 * toast. It does not filter by download path, so every broadcast reaches the activity, which
 * receives the whole intent and must find the matching item itself.
 */
package com.sysatia.gamemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.util.ToastUtil;

class GamelistDownloadReceiver extends BroadcastReceiver {
    final GamelistActivity activity;

    GamelistDownloadReceiver(GamelistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent and its action must be non-null, since equals is called on the action.
        String action = intent.getAction();
        // Start and pause events are ignored. Progress and completion go to the activity.
        if (action.equals("boardcoast_for_download")) {
            // Extras and "downloadType" must be present, or this throws NullPointerException.
            String downloadType = intent.getExtras().getString("downloadType");
            if (downloadType.equals("startDownload") || downloadType.equals("pauseDownload")) {
                return;
            }
            if (downloadType.equals("downloading")) {
                activity.handleDownloadIntent(intent);
            } else if (downloadType.equals("compliteDownload")) {
                activity.hideProgressFor(intent);
            } else if (!downloadType.equals("cancleDownload") && downloadType.equals("errorDownload")) {
                ToastUtil.showShortToast(context, activity.getString(R.string.down_error));
                return;
            }
        } else if (action.equals("boardcoast_for_cancle_download")) {
            // A separate cancel broadcast hides the progress the same way completion does.
            activity.hideProgressFor(intent);
            return;
        }
    }
}
