/*
 * Callbacks for the start of an install, its failure (with the APK file) and its success.
 */
package com.sysatia.gamemarket.adb;

import java.io.File;

public interface InstallListener {
    public void onInstallStart();

    public void onInstallFail(File file);

    public void onInstallSuccess();
}
