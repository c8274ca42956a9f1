/*
 * Bundles this app's version name into an AppInfo holder, reading it from the package manager on
 * each call.
 */
package com.vellatec.platform.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * This app's package info; the version name is "" when it cannot be read.
     */
    public static AppInfo getAppInfo(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A lookup failure leaves versionName as "", so the holder is always built.
        return new AppInfo(versionName);
    }

    public static class AppInfo {
        /**
         * Set once in the constructor; the class has no setter.
         */
        private String versionName;

        public AppInfo(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
