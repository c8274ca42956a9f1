package com.vellatec.platform.utils;

import android.util.Log;

/**
 * Log lines, written only while debug mode is on (it is on until setDebugMode(false)).
 */
public class LogUtil {

    private static boolean debugMode = true;

    public static void setDebugMode(boolean isDebug) {
        debugMode = isDebug;
    }

    public static void i(String tag, String msg) {
        if (debugMode) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debugMode) {
            Log.e(tag, msg);
        }
    }
}
