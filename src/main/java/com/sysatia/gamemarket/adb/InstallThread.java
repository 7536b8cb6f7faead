package com.sysatia.gamemarket.adb;

import java.io.File;

public class InstallThread extends Thread {
    private File file;
    private InstallListener listener;

    public InstallThread(AdbInstallManager listener, File file) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null)
            listener.onInstallStart();
        // AdbInstaller appends ":5555" to this same address when it picks the target device.
        if (AdbConnector.connect("127.0.0.1")) {
            if (AdbInstaller.install("127.0.0.1", file.getAbsolutePath())) {
                if (listener != null)
                    listener.onInstallSuccess();
            } else {
                if (listener != null)
                    listener.onInstallFail(file);
            }
        } else {
            if (listener != null)
                listener.onInstallFail(file);
        }
    }
}
