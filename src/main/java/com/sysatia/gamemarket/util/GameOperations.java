/*
 * Installs, launches and removes a game according to the ending of its download URL: ".apk" is
 * handled as a package, ".sysatia" as an archive to unzip, and anything else goes through the
 * emulator. Installation checks the downloaded file against the MD5 held in the bean's save path.
 * It hands further work to other components by broadcasting "boardcoast_for_sysatia" with a "type"
 * extra. Launching records the game in the recent list only when the launch call returns normally,
 * and a failed launch drives the emulator update flags shared through Application.
 */
package com.sysatia.gamemarket.util;

import android.content.Context;
import android.content.Intent;

import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.database.GameStore;
import com.sysatia.gamemarket.database.RecentGameStore;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.update.UpdateManager;

import java.io.File;

public class GameOperations {

    public static void installGame(GameInfoBean gameInfoBean) {

        // Mode 0 is ".apk", 2 is ".sysatia" and 1 is everything else. The same rule is repeated in
        // openGame and deleteGame, so a new file kind must be added in all three.
        int mode = gameInfoBean.getGameDownloadurl().endsWith(".apk") ? 0 : (gameInfoBean.getGameDownloadurl().endsWith(".sysatia") ? 2 : 1);
        String filePath = "";
        Logger.log("GameOperations", "installGame", "");
        Logger.log("GameOperations", "installGame", "MD5=" + gameInfoBean.getSavePath());
        switch (mode) {
            case 0:
                filePath = Application.apkDir + gameInfoBean.getGameDownloadurl().substring(gameInfoBean.getGameDownloadurl().lastIndexOf("/") + 1, gameInfoBean.getGameDownloadurl().length());
                // A null or "0" save path means no checksum is known, so the file is installed
                // unverified.
                if (gameInfoBean.getSavePath() == null || "0".equals(gameInfoBean.getSavePath())) {
                    AppUtils.installApk(Application.appContext, new File(filePath));
                } else {

                    // Md5Util returns upper-case hex, and null for an unreadable file.
                    // equalsIgnoreCase absorbs the case difference, and a null digest counts as a
                    // mismatch, which leads to deletion.
                    if (gameInfoBean.getSavePath().equalsIgnoreCase(Md5Util.fileMd5(filePath))) {
                        AppUtils.installApk(Application.appContext, new File(filePath));
                    } else {
                        Intent deleteIntent = new Intent("boardcoast_for_sysatia");
                        deleteIntent.putExtra("type", "file");
                        Application.appContext.sendBroadcast(deleteIntent);
                        AppUtils.deleteGameFiles(gameInfoBean.getGameDownloadurl());
                    }
                }
                break;

            case 2:
                // The local file name is the URL's base name with its last six characters removed.
                String temp = FileUtil.stripHashSuffixAlt(gameInfoBean.getGameDownloadurl());
                filePath = Application.apkDir + temp;

                // Here an empty save path also skips verification. With no checksum, or a matching
                // one, control falls through to the unzip broadcast.
                if (gameInfoBean.getSavePath() == null || "0".equals(gameInfoBean.getSavePath()) || "".equals(gameInfoBean.getSavePath())) {

                } else {
                    if (gameInfoBean.getSavePath().equalsIgnoreCase(Md5Util.fileMd5(filePath))) {

                    } else {
                        Intent deleteIntent = new Intent("boardcoast_for_sysatia");
                        deleteIntent.putExtra("type", "file");
                        Application.appContext.sendBroadcast(deleteIntent);
                        AppUtils.deleteGameFiles(gameInfoBean.getGameDownloadurl());
                        // This break leaves the switch, so a mismatching archive is deleted and
                        // never unzipped.
                        break;
                    }
                }
                // The target directory name travels through the shared Application field rather
                // than the intent, so it must be set before the broadcast.
                Application.obbDirName = gameInfoBean.getGameDatePath();
                Intent intent = new Intent("boardcoast_for_sysatia");
                intent.putExtra("type", "unzip");
                intent.putExtra("downloadPath", gameInfoBean.getGameDownloadurl());
                Application.appContext.sendBroadcast(intent);
                break;
            default:
                break;
        }
    }

    public static boolean openGame(Context context, GameInfoBean gameInfoBean) {
        boolean result = false;
        RecentGameStore recentGameStore = new RecentGameStore(context);
        int mode = gameInfoBean.getGameDownloadurl().endsWith(".apk") ? 0 : (gameInfoBean.getGameDownloadurl().endsWith(".sysatia") ? 2 : 1);
        boolean emulatorStarted = false;
        try {
            switch (mode) {
                case 0:

                    ActivityLauncher.launchApp(context, gameInfoBean.getGamePackageName());
                    break;

                case 1:
                    // Set before the call, so in the catch block it is true whenever the emulator
                    // path was taken.
                    emulatorStarted = true;
                    ActivityLauncher.startEmulator(context, gameInfoBean);
                    break;

                case 2:

                    ActivityLauncher.launchApp(context, gameInfoBean.getGamePackageName());
                    break;
                default:
                    break;

            }
            // Reached only if the launch did not throw. A failure here also lands in the catch
            // block and leaves the result false.
            recentGameStore.insert(gameInfoBean);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("GameOperations", "openGame", e.toString());

            // Only emulator games get feedback. The first failure with no update pending sets both
            // flags and calls UpdateManager.loadGameConfig once. Later failures only show a
            // downloading or background-install toast.
            if (mode == 1) {
                if (Application.needUpdate) {
                    if (emulatorStarted) {

                        ToastUtil.showMediumToast(context, "游戏模拟器下载中");
                    }
                } else {
                    if (emulatorStarted && !Application.showUpdateDialog) {
                        Application.showUpdateDialog = true;
                        ToastUtil.showMediumToast(context, "未安装小苹果模拟器");
                        Application.needUpdate = true;
                        UpdateManager updateManager = new UpdateManager(context);
                        updateManager.loadGameConfig();
                    } else {
                        ToastUtil.showMediumToast(context, "正在后台安装模拟器");
                    }
                }
            }
        }
        return result;
    }

    public static void deleteGame(Context context, GameInfoBean gameInfoBean) {
        GameStore gameStore = new GameStore(context);
        int mode = gameInfoBean.getGameDownloadurl().endsWith(".apk") ? 0 : (gameInfoBean.getGameDownloadurl().endsWith(".sysatia") ? 2 : 1);

        switch (mode) {
            case 0:
                AppUtils.uninstallPackage(context, gameInfoBean.getGamePackageName());
                AppUtils.deleteGameFiles(gameInfoBean.getGameDownloadurl());
                break;
            case 1:
                AppUtils.deleteGameFiles(gameInfoBean.getGameDownloadurl());
                // Only mode 1 removes the GameStore entry by game id.
                gameStore.remove(gameInfoBean.getGameId());
                break;
            case 2:
                AppUtils.uninstallPackage(context, gameInfoBean.getGamePackageName());
                // The archive mode clears caches through deleteGameCaches instead of
                // deleteGameFiles.
                AppUtils.deleteGameCaches(gameInfoBean.getGameDownloadurl());
                break;
            default:
                break;
        }
    }

}
