/*
 * Reads this app's version name from the package manager.
 */
package com.vellatec.platform.util;

import android.content.Context;

/**
 * 应用包信息工具
 */
public class PkgUtil {

    /**
     * 当前应用的版本名，取不到返回 ""
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package without a version name gives null, which is turned into "" just like the
            // failure case.
            return name == null ? "" : name;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
