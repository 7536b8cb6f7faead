/*
 * Rebuilds the downloads list from stored download records plus any pending updates that have no
 * record yet, then sends message 10 so the handler shows the downloading list. The per-row
 * progress, status and state collections are emptied first so rows are rebuilt fresh.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.database.DownloadRecordDao;
import com.sysatia.gamemarket.interf.Application;

class ManagementReloadRunnable implements Runnable {

    final GameManagementActivity activity;

    ManagementReloadRunnable(GameManagementActivity gameManagementActivity) {
        this.activity = gameManagementActivity;
    }


    public void run() {
        this.activity.progressBars.clear();
        this.activity.progressTexts.clear();
        this.activity.statusTexts.clear();
        this.activity.downloadStates.clear();
        this.activity.downloadingApps.clear();
        Application.recommendList.clear();
        this.activity.downloadController = new DownloadRecordDao(this.activity.context);
        // Each list gets the result of its own getAllRecords call on the new DownloadRecordDao.
        this.activity.downloadingApps.addAll(this.activity.downloadController.getAllRecords());
        Application.recommendList.addAll(this.activity.downloadController.getAllRecords());
        int i = 0;

        // Add pending updates that have no download record with the same URL yet
        while (i < Application.pendingUpdateList.size()) {
            // matches counts the download records that share this update's URL; for example, a URL
            // that matches none of three records leaves 0, so the update is added.
            int matches = 0;
            int j = 0;
            while (j < Application.recommendList.size()) {
                int newMatches = ((GameInfoBean) Application.pendingUpdateList.get(i)).getGameDownloadurl().equals(((GameInfoBean) Application.recommendList.get(j)).getGameDownloadurl()) ? 1 + matches : matches;
                j++;
                matches = newMatches;
            }
            if (matches == 0) {
                this.activity.downloadingApps.add((GameInfoBean) Application.pendingUpdateList.get(i));
            }
            i++;
        }
        this.activity.handler.sendEmptyMessage(10);
    }
}
