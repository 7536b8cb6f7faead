/*
 * Single logging hook that the util classes call with a tag, a method and a state.
 */
package com.sysatia.gamemarket.util;

public class Logger { 
    // Logging is disabled; calls are no-ops.
    public static void log(String tag, String method, String state) {
    }
}
