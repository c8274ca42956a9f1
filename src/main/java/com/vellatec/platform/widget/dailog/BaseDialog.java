/*
 * Holds one dialog and its window in static fields, so every instance of every subclass shares the
 * same popup, and building a new one dismisses the previous one first. A subclass calls init with
 * a layout and then showDialog() to display it. Calling showDialog() before any init does nothing,
 * and closeLDialog() dismisses whichever dialog is current.
 */
package com.vellatec.platform.widget.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.vellatec.platform.R;

public abstract class BaseDialog {
    /**
     * Static, so it is shared by all subclasses and is replaced on each init call.
     */
    protected static Dialog alertDialog;
    protected static Window alertDialogWindow;

    // 创建dialog，关闭并替换之前的dialog
    protected void init(Context context, int layout) {
        View view = View.inflate(context, layout, null);
        if (alertDialog != null) {
            closeLDialog();
            alertDialog = null;
        }
        alertDialog = new Dialog(context, R.style.common_dialog);
        alertDialog.setCancelable(true);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogWindow = alertDialog.getWindow();
        alertDialogWindow.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Color 0 is fully transparent, so only the inflated layout's own background is visible.
        alertDialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        alertDialogWindow.setContentView(view);
        alertDialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * Showing is skipped while the dialog is already visible, so repeated calls are harmless.
     */
    protected  void showDialog() {
        if (alertDialog!= null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    protected void closeLDialog() {
        if(alertDialog != null){
            alertDialog.dismiss();
        }
    }

    public abstract void showDialog(Context context);
}
