package com.vellatec.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.vellatec.platform.widget.dailog.LDialog;

/**
 * Toasts and a message dialog.
 */
public class AlertUtil {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A dialog with the message and an OK button; the context must be an Activity.
     */
    public static void showDialogAlert(Context context, String message) {
        LDialog.openMessageDialog(message, (Activity) context);
    }
}
