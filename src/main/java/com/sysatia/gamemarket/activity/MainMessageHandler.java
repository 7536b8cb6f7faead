/*
 * Handler bound to a looper the caller supplies, doing work picked by message code. The work
 * covers fetching the index configuration, starting one app download, running two zip extraction
 * routines on fixed paths, showing a frame's second child, and the patch and app update checks.
 */
package com.sysatia.gamemarket.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.sysatia.gamemarket.api.MarketApi;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.DownloadServiceStarter;
import com.sysatia.gamemarket.util.ZipExtractor;
import com.sysatia.gamemarket.util.ZipFileUnpacker;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

class MainMessageHandler extends Handler {
    final MainActivity activity;

    MainMessageHandler(MainActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch ((msg.what)) {
            case 0:
                // Code 0 replaces the shared index configuration with a new fetch on this
                // handler's looper thread.
                Application.gameDataCache = new MarketApi().getIndexConfig();
                break;
            case 1:
                // Code 1 fetches the detail for app id "27" and passes it straight to the download
                // starter.
                DownloadServiceStarter.startDownload(new MarketApi().getAppDetail("27"));
                break;
            case 2:
                try {
                    ZipFileUnpacker.unzipFiltered(new File("/mnt/sdcard/MzwDownloads/com.samsung.galaxy11.android.rowgplay.zip"),
                            "/mnt/sdcard/test1", "/mnt/sdcard/test2", "sysatia.apk", "com.samsung.galaxy11.android.rowgplay");
                } catch (ZipException e) {
                    // Both exception types are only printed, so a failed extraction is not
                    // reported to the caller and the handler keeps working.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    ZipExtractor.unzipFolder("/mnt/sdcard/MzwDownloads/test.zip", "/mnt/sdcard/test3/");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 100:
                // msg.obj must be a FrameLayout; the second child is shown only if it exists, so a
                // frame with one child is left as it is.
                FrameLayout main_layout = (FrameLayout) msg.obj;
                if(main_layout.getChildCount()>1){
                    main_layout.getChildAt(1).setVisibility(View.VISIBLE);
                }
                break;
            case 200:
                // Codes 200 and 201 hand off to the activity's update checks.
                activity.checkPatchUpdate();
                break;
            case 201:
                activity.checkAppUpdate();
                break;
        }
    }
}
