/*
 * Reports whether external storage is mounted and gives its root path.
 */
package com.vellatec.platform.utils;

import android.os.Environment;

import java.io.File;

public class SDCardUtils {

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The external storage root, ending with a separator.
     */
    public static String getSDCardPath() {
        // The trailing separator lets callers append a file name directly, for example root +
        // "a.jpg".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
