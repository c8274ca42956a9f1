/*
 * Shows a comment dialog whose OK button checks the typed text and, if it passes, gives the
 * trimmed text to the OnCommentListener and closes. The checks run in this order: empty,
 * blank-only, mostly blank, too long. The first check that fails shows a message through AlertUtil
 * and leaves the dialog open. The listener must be set before OK is tapped, or a valid comment
 * closes the dialog without being delivered.
 */
package com.vellatec.personalitysignin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellatec.personalitysignin.R;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.widget.dailog.BaseDialog;

public class CommentDialog extends BaseDialog {

    public OnCommentListener onCommentListener;

    @Override
    public void showDialog(final Context mContext) {
        init(mContext, R.layout.dialog_comment);
        final EditText dailog_input_content = alertDialog.findViewById(R.id.dailog_input_content);
        final TextView okView = alertDialog.findViewById(R.id.okView);

        View.OnClickListener onOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == okView) {
                    //send
                    String msg = dailog_input_content.getText().toString();
                    // This runs before trimming, so an empty field gets its own message, separate
                    // from the all-spaces case below.
                    if (TextUtils.isEmpty(msg)) {
                        AlertUtil.showLong(mContext, "请输入评论内容!");
                        return;
                    }
                    // Only leading and trailing whitespace goes; spaces inside the text stay and
                    // count toward every later length check.
                    msg = msg.trim();
                    if (TextUtils.isEmpty(msg)) {
                        AlertUtil.showLong(mContext, "请不要输入空格!");
                        return;
                    }
                    //总字符长度
                    int len = dailog_input_content.getText().toString().length();

                    // trimmed text shorter than a third of the input means mostly blanks
                    if (msg.length() < len / 3) {
                        // Example: 30 raw characters that trim to "abc" give 3 < 30 / 3 = 10, so
                        // this rejects. The integer division also makes 31 or 32 raw characters
                        // compare against 10.
                        AlertUtil.showLong(mContext, "请不要输入过多的空格!");
                        return;
                    }

                    // The 180 limit is measured on the trimmed text, which the listener below
                    // receives.
                    if (msg.length() > maxPublicNumber) {
                        AlertUtil.showLong(mContext, "评论输入超过180字!");
                        return;
                    }

                    if (onCommentListener != null) {
                        onCommentListener.setComment(msg);
                    }
                    // Reached only after every check passes; each failed check returns early, so
                    // the user can correct the text in place.
                    closeLDialog();
                }
            }
        };

        okView.setOnClickListener(onOnclickListener);
        showDialog();
    }

    /**
     * Upper bound on the trimmed comment length. It is public so other code can apply the same
     * limit.
     */
    public static final int maxPublicNumber = 180;

    /**
     * Registers the comment listener used by the OK button.
     */
    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    public interface OnCommentListener {
        void setComment(String commentText);
    }
}
