package com.sysatia.gamemarket.adb;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AdbInstaller {
    public static boolean install(String IP, String filePath) {
        boolean ret = true;
        // A null or empty path returns false without starting adb.
        if (filePath == null || "".equals(filePath)) {
            return false;
        }

        Process process = null;
        try {

            // Targets the device at IP on port 5555, and -r reinstalls over an existing copy. exec
            // splits the command on whitespace, so the path must contain none.
            String domcd = "adb -s " + IP + ":5555  install -r " + filePath;
            process = Runtime.getRuntime().exec(domcd);
            BufferedReader mReader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            StringBuffer mRespBuff = new StringBuffer();
            String mStr = null;
            while ((mStr = mReader.readLine()) != null) {
                mRespBuff.append(mStr);
            }
            // The check is case-sensitive and runs on all stdout lines joined together.
            if (!mRespBuff.toString().contains("Success")) {
                ret = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        if (process != null) {
            process.destroy();
        }
        return ret;
    }

}
