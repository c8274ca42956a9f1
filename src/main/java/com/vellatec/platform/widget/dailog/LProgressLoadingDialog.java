/*
 * Keeps a single loading dialog in static fields. Opening a new one first closes the old one,
 * setText edits the shown text, and closeDialog dismisses the dialog and forgets it.
 */
package com.vellatec.platform.widget.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.vellatec.platform.R;

/**
 * 带文字的进度弹框，全局只有一个
 */
public class LProgressLoadingDialog {

    private static Dialog progressDialog;
    /**
     * Cleared together with progressDialog, so setText after closeDialog does nothing.
     */
    private static TextView progressText;

    /**
     * 关闭之前的进度框并打开一个新的，显示 text
     */
    public static void initProgressLoadingDialog(Activity activity, String text) {
        closeDialog();
        View view = View.inflate(activity, R.layout.dialog_progress_loading, null);
        progressText = (TextView) view.findViewById(R.id.progress_loading_text);
        progressText.setText(text);
        progressDialog = new Dialog(activity, R.style.common_dialog);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key dismisses the dialog but leaves the static references set until closeDialog
        // runs.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Color 0 is fully transparent, so only the inflated layout is visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        progressDialog.setContentView(view);
        progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 界面正在关闭时不显示
        if (!activity.isFinishing()) {
            // When showing is skipped, the dialog is still held, so closeDialog still clears it.
            progressDialog.show();
        }
    }

    /**
     * 更新进度框的文字，没有进度框时什么也不做
     */
    public static void setText(String text) {
        if (progressText != null) {
            progressText.setText(text);
        }
    }

    public static void closeDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        progressText = null;
    }
}
