/*
 * Collects feedback text and a contact and saves them together as a FeedBackInfo record. Both
 * inputs must be non-empty and longer than two characters. The submit button is disabled while the
 * save runs and re-enabled in both outcomes, and the inputs are cleared only on success.
 */
package com.vellatec.usersystem;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.vellatec.entity.FeedBackInfo;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.base.ABaseActivity;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.util.StringUtil;
import com.vellatec.platform.utils.AlertUtil;

public class USFeedBackActivity extends ABaseActivity {
    private EditText feedback_input, feedback_contact;
    private Button feedback_submit;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_feed_back);
        initHeaderView();
        enableBack();
        setTitle(resources.getString(R.string.feedback_title));
        feedback_input = (EditText) findViewById(R.id.feedback_input);
        feedback_contact = (EditText) findViewById(R.id.feedback_contact);
        feedback_submit = (Button) findViewById(R.id.feedback_submit);
        // The listener field is assigned during construction, before addViewIntoContent runs, so
        // it is already set here.
        feedback_submit.setOnClickListener(onClickListner);
    }

    View.OnClickListener onClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.feedback_submit://提交
                    String content = feedback_input.getText().toString();
                    String contact = feedback_contact.getText().toString();
                    // Longer than 2 means at least three characters. "ab" is rejected with the
                    // too-few-characters message; "abc" passes on to the contact check.
                    if (StringUtil.IsNotEmpty(content) && content.length() > 2) {
                        if (StringUtil.IsNotEmpty(contact) && contact.length() > 2) {
                            // Disabled before the save so repeated taps cannot send duplicate
                            // records while the save is pending.
                            feedback_submit.setEnabled(false);
                            FeedBackInfo info = new FeedBackInfo();
                            // The record's imei field takes the user's object id when logged in
                            // and is left unset otherwise.
                            if (ApplicationLL.instance.getLoginUser() != null)
                                info.imei = ApplicationLL.instance.getLoginUser().getObjectId();
                            info.content = content;
                            info.contact = "" + contact;
                            info.save(new SaveListener() {
                                @Override
                                public void done(Object o, BmobException e) {
                                    if (e == null) {
                                        AlertUtil.showLong(mActivity, "" + resources.getString(R.string.feedback_tip));
                                        feedback_input.setText("");
                                        feedback_contact.setText("");
                                        feedback_submit.setEnabled(true);
                                    } else {
                                        // On failure the typed text is kept so the user can submit
                                        // again.
                                        AlertUtil.showLong(mActivity, "" + resources.getString(R.string.failed_to_submit));
                                        feedback_submit.setEnabled(true);
                                    }
                                }
                            });
                        } else {
                            AlertUtil.showLong(mActivity, "请留下您的联系方式:方便我们及时处理反馈(QQ,微信)!");
                        }
                    } else {
                        AlertUtil.showLong(mActivity, "意见内容字数太少!");
                    }
                    break;
            }
        }
    };
}
