package com.sysatia.gamemarket.adb;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AdbConnector {
    /**
     * Returns true when adb's output contains "connected", which also matches "already connected".
     */
    public static boolean connect(String IP) {
        boolean ret = true;
        Process process = null;
        try {

            String domcd = "adb connect " + IP;
            process = Runtime.getRuntime().exec(domcd);
            BufferedReader mReader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            StringBuffer mRespBuff = new StringBuffer();
            String mStr = null;
            // Reads stdout until end of stream, so this blocks until adb exits or closes it; lines
            // are joined with no separator.
            while ((mStr = mReader.readLine()) != null) {
                mRespBuff.append(mStr);
            }
            Log.v("zgy", "============mStringBuffer===========" + mRespBuff.toString());
            if (!mRespBuff.toString().contains("connected")) {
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
