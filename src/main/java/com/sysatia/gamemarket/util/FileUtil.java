/*
 * Turns byte counts into readable size strings and derives local paths and names from download
 * URLs by taking the text after the last slash. The two path getters create their target directory
 * when it is missing, so callers can write into the returned path straight away.
 */
package com.sysatia.gamemarket.util;

import com.sysatia.gamemarket.interf.Application;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {

    public static String formatSize(float filesize) {
        DecimalFormat schedule_num = new DecimalFormat("###,###,##0.00");
        // Thresholds are powers of 1024. For 1536 the second branch divides to 1.5, and the
        // pattern prints "1.50KB".
        if (filesize < 1024) {
            schedule_num.applyPattern("###,###,##0.00B");
        } else if (filesize >= 1024 && filesize < 1024 * 1024) {
            filesize = filesize / 1024;
            schedule_num.applyPattern("###,###,##0.00KB");
        } else if (filesize >= 1024 * 1024 && filesize < 1024 * 1024 * 1024) {
            filesize = filesize / (1024 * 1024);
            schedule_num.applyPattern("###,###,##0.00MB");
        } else if (filesize >= 1024 * 1024 * 1024 && filesize < 1024f * 1024 * 1024 * 1024) {
            filesize = filesize / (1024 * 1024 * 1024);
            schedule_num.applyPattern("###,###,##0.00GB");
        } else if (filesize >= 0 && filesize < 0) {
            filesize = filesize / (1024 * 1024 * 1024);
            schedule_num.applyPattern("###,###,##0.00GB");
        }
        return schedule_num.format(filesize);
    }

    public static String getCachePath(String url) {
        if (!(new File(Application.imageDir)).exists()) {
            (new File(Application.imageDir)).mkdirs();
        }
        // The directory string and the file name are joined with no separator added. A URL with no
        // slash yields the whole URL, because lastIndexOf returns -1.
        return Application.imageDir + url.substring(url.lastIndexOf("/") + 1);

    }

    public static String getDownloadPath(String url) {
        if (!(new File(Application.imgDir)).exists()) {
            (new File(Application.imgDir)).mkdirs();
        }
        return Application.imgDir + url.substring(url.lastIndexOf("/") + 1);

    }

    /**
     * Drops the directory part and the last six characters of the base name, keeping the
     * extension: "x/game123456.sysatia" gives "game.sysatia". Needs a dot and at least six
     * base-name characters, otherwise substring throws.
     */
    public static String stripHashSuffix(String filepath) {
        String extend = filepath.substring(filepath.lastIndexOf("."));
        String file = filepath.substring(filepath.lastIndexOf("/") + 1, filepath.lastIndexOf("."));
        String newFile = file.substring(0, file.length() - 6);
        return newFile + extend;
    }

    public static String stripHashSuffixAlt(String filepath) {
        String extend = filepath.substring(filepath.lastIndexOf("."));
        String file = filepath.substring(filepath.lastIndexOf("/") + 1, filepath.lastIndexOf("."));
        String newFile = file.substring(0, file.length() - 6);
        return newFile + extend;
    }

    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);

    }

    public static String getTempFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1) + ".temp";

    }

}
