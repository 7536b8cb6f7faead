package com.sysatia.gamemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.util.ToastUtil;

class DownloadReceiver extends BroadcastReceiver {
    final GamelistActivity activity;

    DownloadReceiver(GamelistActivity gamelistactivity) {
        super();
        activity = gamelistactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        // Start and pause events are ignored. Progress and completion go to the activity.
        if (s.equals("boardcoast_for_download")) {
            // Extras and "downloadType" must be present, or this throws NullPointerException.
            String s1 = intent.getExtras().getString("downloadType");
            if (s1.equals("startDownload") || s1.equals("startDownload") || s1.equals("pauseDownload")) {
                return;
            }
            if (s1.equals("downloading")) {
                activity.handleDownloadIntent(intent);
            } else if (s1.equals("compliteDownload")) {
                activity.hideProgressFor(intent);
            } else if (!s1.equals("cancleDownload") && s1.equals("errorDownload")) {
                ToastUtil.showShortToast(context, activity.getString(R.string.down_error));
                return;
            }
        } else if (s.equals("boardcoast_for_cancle_download")) {
            // A separate cancel broadcast hides the progress the same way completion does.
            activity.hideProgressFor(intent);
            return;
        }
    }
}
