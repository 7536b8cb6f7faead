/*
 * Reads the app's version name and changes file modes by running the chmod command.
 */
package com.sysatia.gamemarket.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.IOException;

public class SystemUtil {

    public SystemUtil() {
    }

    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = pi.versionName;
            // A missing or empty version name, or any lookup failure, yields an empty string.
            if (version == null || version.length() <= 0) {
                return version = "";
            }
        } catch (Exception e) {
        }
        return version;
    }

    public static void setFileReadable(File file) {
        if (file != null) {
            // 644 lets the owner write and everyone read. exec is not waited on and its exit
            // status and errors are ignored, so the change may not be done when this returns.
            String[] command = {"chmod", "644", file.getAbsolutePath()};
            try {
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(command);
            } catch (IOException e) {
            }
        }
    }

    public static void setFullPermissions(File file) {
        if (file != null) {
            // 755 also grants execute permission to everyone.
            String[] command = {"chmod", "755", file.getAbsolutePath()};
            try {
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(command);
            } catch (IOException e) {
            }
        }
    }
}
