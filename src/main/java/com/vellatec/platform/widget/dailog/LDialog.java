/*
 * Builds and shows a styled popup from a single layout, used for plain messages, confirm/cancel
 * prompts, text input and an image. Every shorter overload funnels into the nine-argument
 * openMessageDialog, which fills the layout from its arguments and stores the new dialog in the
 * static alertDialog. closeLDialog and setLDialogCancel act on whichever dialog was opened last. A
 * non-null OnInputListener switches the body to an input field; the listener receives the typed
 * text, or null on cancel, plus a callback on dismissal.
 */
package com.vellatec.platform.widget.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatec.platform.R;

/**
 * 公告弹框工具类
 *
 */
public class LDialog {


    /**
     * 弹框输入接口
     *
     */
    public interface OnInputListener {

        /**
         * dialog 关闭时的回调函数
         *
         */
        void setDissmiss();

        /**
         * dialog 输入框确认时传入输入的值，取消时传入null
         *
         * @param text
         */
        void setDialogContent(String text);

    }

    /**
     * Overwritten by every open call without dismissing the earlier dialog, so closeLDialog and
     * setLDialogCancel reach only the most recent one.
     */
    public static Dialog alertDialog;


    /**
     * Null or empty texts keep the layout's default wording. An imageResId above 0 shows the
     * image. The layout must contain every id looked up below, or the casts and setters fail.
     */
    public static void openMessageDialog(String okbuttonText, String cancelTxt, String title, String message,
                                          final View.OnClickListener onClick,
                                          final boolean isDisplayCancelbutton,
                                          final OnInputListener inPutListener, int imageResId, Activity
                                                  activity) {
        View view = View.inflate(activity, R.layout.dialog_layout, null);
        alertDialog = new Dialog(activity, R.style.common_dialog);
        alertDialog.setCancelable(true);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fires on any dismissal, whether from a button, the back key or closeLDialog. After a
        // button press it therefore runs after setDialogContent.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (inPutListener != null) {
                    inPutListener.setDissmiss();
                }
            }
        });
        final TextView okView = (TextView) alertDialog
                .findViewById(R.id.okView);
        final TextView cancleView = (TextView) alertDialog
                .findViewById(R.id.cancleView);
        final TextView contentView = (TextView) alertDialog
                .findViewById(R.id.dailog_title);
        final TextView dailog_content = (TextView) alertDialog
                .findViewById(R.id.dailog_content);
        final EditText dailog_input_content = (EditText) alertDialog
                .findViewById(R.id.dailog_input_content);
        final LinearLayout dialogLayout = (LinearLayout) alertDialog
                .findViewById(R.id.dialogLayout);
        final ImageView imageView = (ImageView) alertDialog.findViewById(R
                .id.dailog_image_view);
        // Kept in a local so the click handler dismisses this dialog even if a later open call
        // replaces alertDialog.
        final Dialog dialog = alertDialog;
        // Default handler: OK passes the input field's text (an empty string if nothing was
        // typed), cancel passes null, and both dismiss.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == okView) {
                    String text = dailog_input_content.getText().toString();
                    if (inPutListener != null) {
                        inPutListener.setDialogContent(text);
                    }
                    dialog.dismiss();
                } else if (v == cancleView) {
                    if (inPutListener != null) {
                        inPutListener.setDialogContent(null);
                    }
                    dialog.dismiss();
                }
            }
        };

        // A caller's onClick replaces the default handler, so it must dismiss the dialog itself,
        // and the input listener then never gets setDialogContent. It receives the clicked view,
        // so it can tell OK from cancel.
        if (onClick != null) {
            okView.setOnClickListener(onClick);
        } else {
            okView.setOnClickListener(onClickListener);
        }
        // This visibility can be overridden by the message check below. With a listener and a
        // non-empty message, both the message and the input field show.
        if (inPutListener != null) {
            dailog_content.setVisibility(View.GONE);
            dailog_input_content.setVisibility(View.VISIBLE);
        } else {
            dailog_content.setVisibility(View.VISIBLE);
            dailog_input_content.setVisibility(View.GONE);

        }
        dailog_content.setMovementMethod(ScrollingMovementMethod
                .getInstance());
        if (okbuttonText != null && !okbuttonText.equals("")) {
            okView.setText("" + okbuttonText);
        }
        if (cancelTxt != null && !cancelTxt.equals("")) {
            cancleView.setText("" + cancelTxt);
        }
        if (title != null && !title.equals("")) {
            contentView.setText("" + title);
        }
        // Example: openInPutMessageDialog(title, "Name?", l) shows "Name?" above the input field,
        // while the overload without a message hides the message view.
        if (message != null && !message.equals("")) {
            dailog_content.setVisibility(View.VISIBLE);
            dailog_content.setText("" + message);
        } else {
            dailog_content.setVisibility(View.GONE);
        }
        // Zero or negative values hide the image; every overload except openImageDialog passes 0.
        if (imageResId > 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(imageResId);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // When the cancel view is hidden it also gets no click listener.
        if (isDisplayCancelbutton) {
            cancleView.setVisibility(View.VISIBLE);
            if (onClick != null) {
                cancleView.setOnClickListener(onClick);
            } else {
                cancleView.setOnClickListener(onClickListener);
            }
        } else {
            cancleView.setVisibility(View.GONE);
        }

        // With a null or finishing activity, the dialog is still built and stored in alertDialog
        // but is never shown.
        if (activity != null) {
            // 界面正在关闭时不显示dialog
            if (!activity.isFinishing()) {
                alertDialog.show();
            }
        }

    }

    public static void closeLDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Each open call resets cancelable to true, so this must be called after opening to take
     * effect.
     */
    public static void setLDialogCancel(boolean canBackCancle) {
        if (alertDialog != null) {
            alertDialog.setCancelable(canBackCancle);
        }

    }

    /**
     * With no listener, the buttons use the default handler, which only dismisses.
     */
    public static void openMessageDialog(String message, boolean isDisplayCancelbutton, Activity activity) {
        openMessageDialog(null, null, null, message,
                null, isDisplayCancelbutton, null, 0, activity);
    }

    /**
     * Shows both buttons and routes both to onClick.
     */
    public static void openMessageDialog(String message, final View.OnClickListener onClick, Activity activity) {
        openMessageDialog(null, null, null, message, onClick,
                true,
                null, 0, activity);
    }

    /**
     * 仅有一个确定按钮
     *
     * @param message
     * @param onClick
     */
    public static void openSureMessageDialog(String message, View.OnClickListener onClick, Activity activity) {
        openMessageDialog(null, null, null, message, onClick,
                false,
                null, 0, activity);
    }

    /**
     * A single OK button that only dismisses.
     */
    public static void openMessageDialog(String message, Activity activity) {
        openMessageDialog(null, null, null, message,
                null, false, null, 0, activity);
    }

    /**
     * 打开弹出对话框
     *
     * @param title
     * @param message
     */
    public static void openMessageDialog(String title, String message, Activity activity) {
        // Title and message with a single dismissing OK button.
        openMessageDialog(null, null, title, message,
                null, false, null, 0, activity);
    }

    /**
     * 打开弹出对话框
     *
     * @param title
     * @param message
     * @param onLeftClick
     */
    public static void openMessageDialog(String title, String message, final View
            .OnClickListener onLeftClick, Activity activity) {
        // Despite its name, onLeftClick is attached to both OK and cancel, and cancel is shown.
        openMessageDialog(null, null, title, message, onLeftClick, true, null, 0, activity);
    }

    public static void openMessageDialog(String okbuttonText, String cancelbuttonText, String title, String message,
                                         final View.OnClickListener onClick,
                                         Activity activity) {
        // Custom texts for both buttons, both visible, and both handled by onClick.
        openMessageDialog(okbuttonText, cancelbuttonText, title, message, onClick,
                true,
                null, 0, activity);
    }

    /**
     * 打开弹出对话框
     *
     * @param title
     * @param message
     * @param onClick
     */
    public static void openMessageDialog(String okbuttonText, String title, String message, final View
            .OnClickListener onClick, Activity activity) {
        // Custom OK text with cancel hidden, so onClick handles only OK.
        openMessageDialog(okbuttonText, null,
                title, message, onClick, false, null, 0, activity);
    }


    /**
     * 弹框输入的方法
     *
     * @param title
     * @param inputListener
     */
    public static void openInPutMessageDialog(String title,
                                              final OnInputListener inputListener, Activity activity) {
        // The message is null, so only the input field shows under the title.
        openMessageDialog(null, null,
                title, null, null, false, inputListener, 0, activity);
    }

    /**
     * 弹框输入的方法
     *
     * @param title
     * @param message
     * @param inputListener
     */
    public static void openInPutMessageDialog(String title, String message, final OnInputListener
            inputListener, Activity activity) {
        // The non-empty message wins over the input-mode hiding, so it appears above the input
        // field.
        openMessageDialog(null, null,
                title, message, null, false, inputListener, 0, activity);
    }

    public static void openImageDialog(String title, int imageId, Activity activity) {
        // Title and image with no message body and a single dismissing OK button.
        openMessageDialog(null, null, title, null, null, false, null, imageId, activity);
    }
}
