/*
 * Runs "adb connect" for a given address as a child process and reports success when the command's
 * standard output contains "connected". Any exception during start or reading yields false.
 */
package com.sysatia.gamemarket.adb;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AdbConnector {
    public static boolean connect(String IP) {
        boolean result = true;
        Process process = null;
        try {

            String command = "adb connect " + IP;
            process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            StringBuffer output = new StringBuffer();
            String line = null;
            // readLine strips line breaks and the lines are joined with no separator, so the
            // substring check runs over the whole output as one string.
            while ((line = reader.readLine()) != null) {
                output.append(line);
            }
            Log.v("zgy", "============mStringBuffer===========" + output.toString());
            if (!output.toString().contains("connected")) {
                result = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        if (process != null) {
            // The process is destroyed in every outcome, after its output has been read to the
            // end.
            process.destroy();
        }

        return result;
    }
}
