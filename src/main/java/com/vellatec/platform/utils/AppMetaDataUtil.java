/*
 * Looks up one application meta-data entry by key and gives "" when the package or the key is
 * missing.
 */
package com.vellatec.platform.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the channel from the application's meta-data.
 */
public class AppMetaDataUtil {

    public static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * The meta-data value under UMENG_CHANNEL, "" when absent.
     */
    public static String getYMChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all.
            if (info.metaData != null) {
                Object value = info.metaData.get(CHANNEL_KEY);
                if (value != null) {
                    // toString covers values that the platform parsed as numbers or booleans
                    // rather than text.
                    return value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
