/*
 * Stand-in for this project: replaces com.qq.e.comm.util.GDTLogger of the Tencent ad SDK, which is
 * not served here. It only writes to the Android log; no real ad is involved.
 */
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    public static void i(String msg) {
        Log.i("GDTLogger", msg);
    }
}
