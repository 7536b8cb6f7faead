/*
 * Receives download broadcasts for the management screen and routes them to activity callbacks,
 * but only while tab 2 or 3 is current. A network-down action marks every row as paused. Other
 * broadcasts are dispatched by their downloadType extra, and only when a gameDownloadPath extra is
 * present.
 */
package com.sysatia.gamemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.util.ToastUtil;

class ManagementDownloadReceiver extends BroadcastReceiver {

    final GameManagementActivity activity;

    ManagementDownloadReceiver(GameManagementActivity gameManagementActivity) {
        this.activity = gameManagementActivity;
    }


    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive on any other tab are dropped, not queued.
        if (this.activity.currentTab == 3 || this.activity.currentTab == 2) {
            String action = intent.getAction();
            if (action.equals("com.sysatia.gamemarket.networkgetdown")) {
                int i = 0;
                // Each status row index i gets the pause text and a downloadStates entry of true,
                // so the downloadStates keys follow the row order of statusTexts.
                while (i < this.activity.statusTexts.size()) {
                    ((TextView) this.activity.statusTexts.get(i)).setText(context.getText(R.string.isPuse));
                    this.activity.downloadStates.put(Integer.valueOf(i), true);
                    i++;
                }
            } else if (intent == null) {
            } else {
                // Without a gameDownloadPath extra the broadcast is ignored, and getExtras must be
                // non-null at this point.
                if (intent.getExtras().getString("gameDownloadPath") != null) {
                    if (action.equals("boardcoast_for_download")) {
                        String downloadType = intent.getExtras().getString("downloadType");
                        // An unknown downloadType falls through with no effect, and a
                        // "startDownload" type is routed to onDownloadCancelled.
                        if (downloadType.equals("startDownload")) {
                            this.activity.onDownloadCancelled(intent);
                        } else if (downloadType.equals("downloading")) {
                            this.activity.onDownloadProgress(intent);
                        } else if (downloadType.equals("pauseDownload")) {
                            this.activity.onDownloadPauseChanged(intent);
                        } else if (downloadType.equals("compliteDownload")) {
                            this.activity.onDownloadFinished(intent);
                        } else if (downloadType.equals("downloadFull")) {
                            this.activity.onDownloadStopped(intent);
                        } else if (downloadType.equals("errorDownload")) {
                            ToastUtil.showShortToast(context, this.activity.getString(R.string.down_error));
                        }
                    }
                }
            }
        }
    }
}
