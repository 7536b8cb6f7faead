/*
 * A lazily created singleton starts an install on a background InstallThread and receives that
 * thread's callbacks. It forwards each callback to an optional listener, logs it, and sets
 * Application.showUpdateDialog to true on start and to false on success or failure. On failure it
 * also passes the APK file to AppUtils.installApk.
 */
package com.sysatia.gamemarket.adb;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.AppUtils;
import com.sysatia.gamemarket.util.Logger;

import java.io.File;

public class AdbInstallManager implements InstallListener {

    private InstallThread worker;
    private static AdbInstallManager instance;
    private InstallListener listener;

    private AdbInstallManager() {
        super();
    }

    public static AdbInstallManager getInstance() {
        if (instance == null)
            instance = new AdbInstallManager();
        return instance;
    }

    /**
     * Each call starts a new thread and replaces worker. The callbacks below therefore run on that
     * worker thread, not on the caller's thread.
     */
    public void install(File apkFile) {
        worker = new InstallThread(this, apkFile);
        worker.start();
    }

    @Override
    public void onInstallStart() {
        if (listener != null)
            listener.onInstallStart();
        Logger.log("AdbOperate", "installStart", "");
        Application.showUpdateDialog = true;
    }

    @Override
    public void onInstallFail(File file) {
        Logger.log("AdbOperate", "installFail", "1");
        // The fallback is handed the file before the listener hears of the failure.
        AppUtils.installApk(Application.appContext, file);
        Application.showUpdateDialog = false;
        if (listener != null) {
            listener.onInstallFail(file);
            Logger.log("AdbOperate", "installFail", "2");

        }
    }

    @Override
    public void onInstallSuccess() {
        if (listener != null)
            listener.onInstallSuccess();
        Logger.log("AdbOperate", "installSuccess", "");
        Application.showUpdateDialog = false;
    }


}
