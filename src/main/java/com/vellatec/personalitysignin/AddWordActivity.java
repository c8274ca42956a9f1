/*
 * Collects one word from the user and returns it to the activity that started this one for a
 * result. Confirm returns the typed text with RESULT_OK, cancel returns RESULT_CANCELED, and both
 * close the screen.
 */
package com.vellatec.personalitysignin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.vellatec.personalitysignin.base.ABaseActivity;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;

public class AddWordActivity extends ABaseActivity {

    @ViewInject(R.id.etAddWord)
    private EditText etAddWord;

    @ViewInject(R.id.ivAddSure)
    private ImageView ivAddSure;

    @ViewInject(R.id.ivAddCancel)
    private ImageView ivAddCancel;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_add_word);
    }


    @OnClick({R.id.ivAddSure, R.id.ivAddCancel})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAddCancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.ivAddSure:
                String word = etAddWord.getText().toString();
                // TextUtils.isEmpty only checks for null or zero length, so whitespace-only input
                // such as "  " is still returned. An empty field shows the input_hint toast and
                // leaves the screen open.
                if (!TextUtils.isEmpty(word)) {
                    Intent addWordIntent = new Intent();
                    addWordIntent.putExtra(ADD_WORD_TAG, word);
                    setResult(RESULT_OK, addWordIntent);
                    finish();
                } else {
                    AlertUtil.showShort(mActivity, resources.getString(R.string.input_hint));
                }
                break;
        }
    }
}
