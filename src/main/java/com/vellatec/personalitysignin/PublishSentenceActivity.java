/*
 * Collects a sentence and returns it to the calling screen as the activity result. Confirming runs
 * checks in a fixed order: forbidden use, login status, non-empty, minimum length, sensitive
 * words, then the 512-character ceiling. It stops with a toast at the first check that fails. Only
 * text that passes all of them is returned under ADD_WORD_TAG with RESULT_OK, and Cancel finishes
 * with RESULT_CANCELED and no data.
 */
package com.vellatec.personalitysignin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.vellatec.personalitysignin.base.ABaseActivity;
import com.vellatec.personalitysignin.common.AQFilter;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;

/**
 * 添加个人签名界面
 */
public class PublishSentenceActivity extends ABaseActivity {
    @ViewInject(R.id.ivAddCancel)
    private ImageView ivAddCancel;
    @ViewInject(R.id.ivAddSure)
    private ImageView ivAddSure;
    @ViewInject(R.id.etAddWord)
    private EditText etAddWord;
    /**
     * The limit is compared against String.length(), which counts UTF-16 units, so a character
     * outside the basic plane counts as two.
     */
    public static final int maxPublicSentenceNumber = 512;

    public PublishSentenceActivity() {
    }

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_publish_sentence);
    }

    @OnClick({R.id.ivAddCancel, R.id.ivAddSure})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAddCancel:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.ivAddSure:
                // These checks run before the text is read. A failing one returns without
                // finishing, so the screen and the typed text stay in place.
                if (checkIsForbideUse()) return;
                if (!ApplicationLL.getUserSystemUtils().checkUserLoginStatus(mActivity)) return;
                String word = etAddWord.getText().toString();
                if (TextUtils.isEmpty(word)) {
                    AlertUtil.showShort(mActivity, resources.getString(R.string.input_hint));
                    return;
                }
                if (word.length() < NEW_SENTENCE_LENGTH_MIN) {
                    AlertUtil.showShort(mActivity, "分享内容不得少于10个字!");
                    return;
                }
                // Sensitive words are checked before the upper length limit, so an over-long text
                // that also holds one gets the sensitive-word message.
                if (AQFilter.isHasSensitiveWord(word)) {
                    AlertUtil.showShort(mActivity, "分享内容不得含有敏感词汇!");
                    return;
                }
                if (word.length() > maxPublicSentenceNumber) {
                    AlertUtil.showLong(mActivity, "分享内容不得超过" + maxPublicSentenceNumber + "个字!");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(ADD_WORD_TAG, word);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }

    }
}
