/*
 * Routes broadcasts for the main activity. Download status updates go to the activity's progress
 * or cancel handlers, and a separate cancel action cancels directly. A connectivity change clears
 * the favorite list when online. When offline, it either leads to the no-network screen or falls
 * back on the favorite list and stops queued downloads.
 */
package com.sysatia.gamemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.DownloadServiceStarter;
import com.sysatia.gamemarket.util.ToastUtil;

import java.util.ArrayList;

class DownloadBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    DownloadBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        // The action and downloadType strings must match what the senders put in exactly, and the
        // intent must carry extras, or getString is called on null.
        if (action.equals("boardcoast_for_download")) {

            String downloadType = intent.getExtras().getString("downloadType");

            if (downloadType.equals("startDownload")) {
            } else if (downloadType.equals("startDownload")) {
            } else if (downloadType.equals("pauseDownload")) {
            } else if (downloadType.equals("downloading")) {
                // Only the downloading, completed and error types lead to any work in this chain.
                activity.handleDownloadProgress(intent);
            } else if (downloadType.equals("compliteDownload")) {
                activity.cancelDownload(intent);
            } else if (downloadType.equals("cancleDownload")) {
            } else if (downloadType.equals("errorDownload")) {
                ToastUtil.showShortToast(context, activity.getString(R.string.down_error));
            }
        } else if (action.equals("boardcoast_for_cancle_download")) {
            activity.cancelDownload(intent);
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Being connected only clears the favorite list; nothing is reloaded here.
            if (activeNetwork != null && activeNetwork.isConnected()) {
                Application.favoriteList.clear();
            } else if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() == View.VISIBLE) {
                ToastUtil.showShortToast(context, activity.getResources().getString(R.string.linegetdown));
                activity.uiHandler.sendEmptyMessageDelayed(15, 500);
            } else if (activity.loadingLayout == null) {
                ToastUtil.showMediumToast(context, activity.getResources().getString(R.string.linegetdown));
                if (Application.favoriteList.size() > 0) {
                    activity.gameList = new ArrayList<>();
                    activity.gameList.addAll(Application.favoriteList);
                    Intent intentTemp = new Intent("com.sysatia.gamemarket.networkgetdown");
                    Application.appContext.sendBroadcast(intentTemp);
                    // Each pending update is cancelled and then paused, and that list is emptied
                    // afterwards. The update APK list gets the same two calls but is not cleared.
                    for (int i = 0; i < Application.pendingUpdateList.size(); i++) {
                        DownloadServiceStarter.cancelDownload((GameInfoBean) Application.pendingUpdateList.get(i));
                        DownloadServiceStarter.pauseDownload((GameInfoBean) Application.pendingUpdateList.get(i));
                    }
                    Application.pendingUpdateList.clear();
                    for (int i = 0; i < Application.updateApkList.size(); i++) {
                        DownloadServiceStarter.cancelDownload((GameInfoBean) Application.updateApkList.get(i));
                        DownloadServiceStarter.pauseDownload((GameInfoBean) Application.updateApkList.get(i));
                    }
                }
            }
        }
    }
}
