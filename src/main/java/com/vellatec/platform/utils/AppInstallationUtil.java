package com.vellatec.platform.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.vellatec.platform.common.OnSuccessListener;

/**
 * Opens this app's page in the phone's app store.
 */
public class AppInstallationUtil {

    public static void pingjiaMyApp(Activity activity) {
        pingjiaMyApp(activity, null);
    }

    /**
     * success("") when the store could be opened; otherwise a toast and failed(message).
     */
    public static void pingjiaMyApp(Activity activity, OnSuccessListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
            if (listener != null) {
                listener.success("");
            }
        } catch (ActivityNotFoundException e) {
            String msg = "未找到应用市场";
            AlertUtil.showShort(activity, msg);
            if (listener != null) {
                listener.failed(msg);
            }
        }
    }
}
