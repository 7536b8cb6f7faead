/*
 * Works out the local path of the loading background and downloads it when that file is missing,
 * then clears the downloaded and pending-update lists.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.interf.Application;

import java.io.File;

class LogoPathResolver implements Runnable {
    final MainActivity activity;

    LogoPathResolver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String logoUrl = activity.loadingController.getLoadingBackground();
        if (logoUrl != null) {
            // The name is the eight characters before the URL's last dot plus a fixed suffix, so
            // ".../20a1b2c3.jpg" gives "20a1b2c3remondlogo.jpg"; fewer than eight characters
            // before the dot makes substring throw.
            activity.logoPath = activity.getFilesDir().getAbsolutePath() + "/"
                    + logoUrl.substring(logoUrl.lastIndexOf(".") - 8, logoUrl.lastIndexOf(".")) + "remondlogo.jpg";
            File file = new File(activity.logoPath);
            if (!file.exists()) {
                activity.downloadLogo(logoUrl);
            }
        } else {
            // Without a URL the fixed default name is used and nothing is downloaded.
            activity.logoPath = activity.getFilesDir().getAbsolutePath() + "/" + "remondlogo.jpg";
        }
        if (Application.downloadedList != null) {
            Application.downloadedList.clear();
        }
        if (Application.pendingUpdateList != null) {
            Application.pendingUpdateList.clear();
        }
    }
}
