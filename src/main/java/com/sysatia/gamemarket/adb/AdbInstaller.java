/*
 * Installs an APK on the device at the given address on port 5555 by running "adb -s … install -r"
 * as a child process. It returns true only if the command's output contains "Success".
 */
package com.sysatia.gamemarket.adb;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AdbInstaller {
    public static boolean install(String IP, String filePath) {
        boolean result = true;
        // A null or empty path returns false without starting any process.
        if (filePath == null || "".equals(filePath)) {
            return false;
        }

        Process process = null;
        try {

            // exec(String) splits the command on whitespace, so the doubled space is harmless, but
            // a path containing spaces would be split into separate arguments.
            String command = "adb -s " + IP + ":5555  install -r " + filePath;
            process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            StringBuffer output = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                output.append(line);
            }
            // The output lines are joined without separators before this check; an exception also
            // leads to false.
            if (!output.toString().contains("Success")) {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        if (process != null) {
            process.destroy();
        }
        return result;
    }

}
