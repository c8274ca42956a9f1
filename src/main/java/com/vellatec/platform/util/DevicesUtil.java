/*
 * Small device helpers for unit conversion, screen metrics, hiding the keyboard, storage state,
 * and the build's brand and model.
 */
package com.vellatec.platform.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 设备相关工具
 */
public class DevicesUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dipToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 2 dp at density 2.75 is 5.5,
        // and adding 0.5 gives 6.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 当前屏幕的尺寸信息
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 关闭软键盘
     */
    public static void closeSoftKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When no view has focus, the decor view's window token is used, so the keyboard can still
        // be hidden for this window.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * SD卡是否挂载
     */
    public static boolean checkSDCard() {
        // True only in the fully mounted, writable state; read-only media gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 手机品牌
     */
    public static String getPhoneName() {
        return Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getPhoneType() {
        return Build.MODEL;
    }
}
