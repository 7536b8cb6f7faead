/*
 * Keeps GameInfoActivity in step with download broadcasts: each one is first matched against the
 * shown game's download URL, then its downloadType picks which of the activity's shared fields
 * change (apkPath, cancelled, paused, packageState, progressValue, downloadPercent, downloadSpeed)
 * and which activity methods redraw the screen. The cancelled flag links broadcasts over time:
 * while it is true, progress updates are ignored until the next startDownload clears it.
 * Completion, pause and full results all end by removing the URL from the game list, after the
 * screen has been updated.
 */
package com.sysatia.gamemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.util.ToastUtil;

/**
 * Updates this game's screen from download broadcasts. Broadcasts for any other gameDownloadPath
 * are ignored.
 */
class GameInfoDownloadReceiver extends BroadcastReceiver {

    final GameInfoActivity activity;

    GameInfoDownloadReceiver(GameInfoActivity gameInfoActivity) {
        this.activity = gameInfoActivity;
    }

    /**
     * Marks the download paused, recomputes state by the file type, and drops this URL from the
     * game list.
     */
    private void onDownloadFull() {
        // paused is set first so that updateStateByType and refreshButtons, which run after it,
        // see the download as stopped.
        this.activity.paused = true;
        this.activity.updateStateByType(this.activity.gameInfo);
        this.activity.refreshButtons();
        // Unlike completion, a full result leaves the download views shown and packageState
        // unchanged.
        this.activity.removeFromGameList(this.activity.gameInfo.getGameDownloadurl());
    }

    /**
     * Hides the download views, sets packageState to 1, and restarts the auto-hide timer.
     */
    private void onDownloadComplete() {
        // Views are hidden and packageState set before refreshButtons, so the buttons are redrawn
        // from the finished state.
        this.activity.setDownloadViewsVisible(false);
        this.activity.packageState = 1;
        this.activity.refreshButtons();
        // Removing first leaves one pending autoHideRunnable. It then fires 1000 ms after
        // completion instead of on any earlier 5000 ms schedule.
        this.activity.handler.removeCallbacks(this.activity.autoHideRunnable);
        this.activity.handler.postDelayed(this.activity.autoHideRunnable, 1000L);
    }


    public void onReceive(Context context, Intent intent) {
        // The path must equal gameInfo's download URL exactly, and gameInfo must be non-null.
        if (intent != null && intent.getExtras().getString("gameDownloadPath") != null && this.activity.gameInfo != null && intent.getExtras().getString("gameDownloadPath").equals(this.activity.gameInfo.getGameDownloadurl())) {
            // The action must be non-null, since equals is called on it below.
            String action = intent.getAction();
            // apkPath is set for every matching broadcast, whatever its type.
            this.activity.apkPath = intent.getExtras().getString("gameDownloadPath");
            if (action.equals("boardcoast_for_download")) {
                // "downloadType" must be present, or equals throws. Unknown types are ignored.
                String downloadType = intent.getExtras().getString("downloadType");
                if (downloadType.equals("startDownload")) {
                    // A new start clears cancelled, so later "downloading" updates apply again.
                    this.activity.cancelled = false;
                    this.activity.sendUpdateMessage();
                    this.activity.updateStateByType(this.activity.gameInfo);
                } else if (downloadType.equals("downloading")) {
                    // While cancelled, progress broadcasts are dropped and the stored values stay
                    // as they were.
                    if (!this.activity.cancelled) {
                        // Size and percent are read as ints and speed as a float. Missing extras
                        // read as 0.
                        this.activity.progressValue = intent.getExtras().getInt("gameDownloadSize");
                        this.activity.downloadPercent = intent.getExtras().getInt("gameDownloadPercent");
                        this.activity.downloadSpeed = intent.getExtras().getFloat("gameDownloadSpeed");
                        this.activity.sendUpdateMessage();
                        this.activity.updateStateByType(this.activity.gameInfo);
                    }
                } else if (downloadType.equals("pauseDownload")) {
                    // Pausing hands the whole intent to handleIntent, then drops the URL from the
                    // game list as completion does.
                    this.activity.handleIntent(intent);
                    this.activity.removeFromGameList(this.activity.gameInfo.getGameDownloadurl());
                } else if (downloadType.equals("compliteDownload")) {
                    onDownloadComplete();
                    // The URL is removed only after onDownloadComplete has updated the views and
                    // buttons.
                    this.activity.removeFromGameList(this.activity.gameInfo.getGameDownloadurl());
                } else if (downloadType.equals("downloadFull")) {
                    onDownloadFull();
                } else if (downloadType.equals("errorDownload")) {
                    // An error shows a toast and closes the screen.
                    ToastUtil.showShortToast(context, this.activity.getString(R.string.down_error));
                    // No activity field is changed for an error; the screen closes straight after
                    // the toast.
                    this.activity.finish();
                }
            }
        }
    }
}
