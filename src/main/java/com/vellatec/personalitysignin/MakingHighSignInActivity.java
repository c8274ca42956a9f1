/*
 * Builds a signature picture: a background image with the user's text laid over a translucent
 * strip, saved to storage as an image file. Text comes back from AddWordActivity and background
 * images from the Matisse picker, both through onActivityResult, and each new text rebuilds the
 * strip's TextViews through structureSentenceView. Text with any match of REG_IS_ENGLISH is shown
 * as one horizontal block, and other text is cut into fixed-length columns read top to bottom.
 * Saving captures either the whole layout as JPEG or only the text strip as PNG, then notifies the
 * widget and the media scanner.
 */
package com.vellatec.personalitysignin;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatec.personalitysignin.base.BaseHaveTopBackActivity;
import com.vellatec.platform.util.BitmapUtils;
import com.vellatec.platform.util.CacheM;
import com.vellatec.platform.util.StringUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.utils.SDCardUtils;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 制作签名图片界面
 */
public class MakingHighSignInActivity extends BaseHaveTopBackActivity {
    @ViewInject(R.id.rlSignInContent)
    private RelativeLayout rlSignInContent;//所有view的根布局
    @ViewInject(R.id.llSignInWordContent)
    private LinearLayout llSignInWordContent;//文字内容布局

    @ViewInject(R.id.ivSignInBg)
    private ImageView ivSignInBg;//背景图片

    @ViewInject(R.id.saveCreatePersonalWord)
    private Button saveCreatePersonalWord;
    @ViewInject(R.id.saveCreatePersonalWordImage)
    private Button saveCreatePersonalWordImage;
    @ViewInject(R.id.selectedBgCreatePersonalWord)
    private Button selectedBgCreatePersonalWord;
    @ViewInject(R.id.selectedBgCreatePersonalWordInput)
    private Button selectedBgCreatePersonalWordInput;

    /**
     * Holds the text on screen. It starts as the hint string and is replaced by each text returned
     * from AddWordActivity.
     */
    private String makeingWord;//编辑的文字

    /**
     * Each column string built by structureSentenceView is appended here.
     */
    private ArrayList<String> mSignInList = new ArrayList<>();

    public MakingHighSignInActivity() {
    }

    @Override
    public void addViewIntoContent() {
        addView(R.layout.making_high_sign_in_view);
        initView();
    }

    private void initView() {
        initBack();
        titleView.setText(resources.getString(R.string.createPersonalWordImage));
        setTitleBg(resources.getColor(R.color.cool_black));
        // Math.random()*100 truncates to 0..99, and 20 of those 100 values are multiples of 5, so
        // the ad shows on about one opening in five.
        if (((int) (Math.random() * 100) % 5) == 0)
            commonBusiness.showTxAd();//显示广告
        // The hint text goes through the same column layout as user text, so the first screen
        // already shows a filled example.
        makeingWord = resources.getString(R.string.createPersonalWordImageHint);
        ivSignInBg.setImageResource(R.drawable.girl_bg_0);
        // The translucent backing keeps the white text readable over the picture.
        // createImageBgView removes it and restores it around each save.
        llSignInWordContent.setBackgroundColor(resources.getColor(R.color.black_transparent_39));
        structureSentenceView(makeingWord);
    }

    @OnClick({R.id.selectedBgCreatePersonalWord, R.id.selectedBgCreatePersonalWordInput
            , R.id.saveCreatePersonalWordImage, R.id.saveCreatePersonalWord})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.selectedBgCreatePersonalWord://选择背景
                // The background picker opens only when commonBusiness.verificationUser returns
                // true.
                if (!commonBusiness.verificationUser(resources.getString(R.string.vip_must_tip)))
                    return;
                // Request code REQUEST_IMAGE must match the check in onActivityResult.
                Matisse.from(mActivity)
                        .choose(MimeType.ofImage())
                        .capture(false)
                        .countable(true)
                        .captureStrategy(new CaptureStrategy(true, "com.vellatec.personalitysignin.fileprovider"))
                        .maxSelectable(1)
                        .gridExpectedSize(400)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_IMAGE);
                break;
            case R.id.selectedBgCreatePersonalWordInput://输入内容
                // REQUEST_CODE_ADD_WORD is matched in onActivityResult, where the returned text rebuilds the
                // columns.
                startActivityForResult(new Intent(mActivity, AddWordActivity.class), REQUEST_CODE_ADD_WORD);
                break;
            case R.id.saveCreatePersonalWordImage://生成全部内容
                createImageBgView(true);
                break;
            case R.id.saveCreatePersonalWord://生成文字部分
                createImageBgView(false);
                break;
        }

    }

    /**
     * Renders one view into a bitmap through the drawing cache and writes that bitmap to disk.
     * When isFull is true it captures rlSignInContent (background plus text) as JPEG. When it is
     * false it captures only llSignInWordContent as PNG. A false user check returns before
     * anything is captured.
     */
    private void createImageBgView(boolean isFull) {
        if (!commonBusiness.verificationUser(resources.getString(R.string.vip_create_tip))) {
            return;
        }
        View saveView;
        if (isFull)
            saveView = rlSignInContent;
        else
            saveView = llSignInWordContent;

        // Clearing the strip's tint before the capture keeps it out of the saved image, so the
        // text-only PNG has a transparent backing. The tint is restored at the end of the method
        // whether the save succeeds or fails.
        llSignInWordContent.setBackgroundColor(resources.getColor(R.color.transparent));
        try {
            saveView.setDrawingCacheEnabled(true);
            // With the drawing cache on, getDrawingCache renders the view at its current size. A
            // null bitmap leads to the failure dialog below.
            Bitmap mBitmap = saveView.getDrawingCache();
            if (mBitmap != null) {
                // The app image cache path is the default. When SDCardUtils reports the card as
                // available, the path becomes getSDCardPath() with DCIM appended.
                String mSaveBitmapPath = CacheM.getImageCachePath(mActivity);
                if (SDCardUtils.isSDCardEnable()) {
                    mSaveBitmapPath = SDCardUtils.getSDCardPath() + "DCIM";
                }
                String mPath;
                // The current milliseconds in each file name keep repeated saves from overwriting
                // each other. The text-only image is PNG because JPEG would drop the transparent
                // backing.
                if (isFull) {
                    mPath = BitmapUtils.SaveBitmap(mBitmap, mSaveBitmapPath, "yljt_"
                            + System.currentTimeMillis() + ".jpg");
                } else {
                    mPath = BitmapUtils.SaveBitmapPng(mBitmap, mSaveBitmapPath, "yljt_"
                            + System.currentTimeMillis() + ".png");
                }
                LogUtil.e("Face", "saveCreatePersonalWordImage" + mPath);
                // The broadcasts and the dialog run only when the save returned a path. An empty
                // path just falls through to the tint restore, and no message is shown.
                if (StringUtil.IsNotEmpty(mPath)) {
                    saveView.setDrawingCacheEnabled(false);
                    Intent intent = new Intent();
                    intent.setAction(AppSignInWidget.MY_ACTION);
                    // setPackage limits this MY_ACTION broadcast to receivers inside this app.
                    intent.setPackage(mActivity.getPackageName());
                    mActivity.sendBroadcast(intent);
                    // Asks the system media scanner to index the new file so gallery apps can list
                    // it.
                    mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mPath))));
                    // The success dialog shows the saved path, and its listener closes the dialog
                    // only for the okView button.
                    LDialog.openMessageDialog("确定", "温馨提示",
                            resources.getString(R.string.save_create_personality_img_success_tip, mPath)
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.okView) {
                                        LDialog.closeLDialog();
                                    }
                                }
                            },
                            mActivity);
                }
            } else {
                LDialog.openMessageDialog("保存失败，请检查SD卡是否可用!", mActivity);
            }
        } catch (Exception e) {
            // Any exception while capturing or writing ends in the same dialog as a missing
            // bitmap.
            e.printStackTrace();
            LDialog.openMessageDialog("保存失败，请检查SD卡是否可用!", mActivity);
        }
        llSignInWordContent.setBackgroundColor(resources.getColor(R.color.black_transparent_39));
    }

    /**
     * 生成内容view
     */
    private void structureSentenceView(String drawBackString) {
        // Font size scales with screen width and has a floor of 20. For example, 720 pixels gives
        // 720/30 = 24, while 480 gives 16, which is raised to 20.
        int fontSize = resources.getDisplayMetrics().widthPixels / 30;
        if (fontSize <= 20) {
            fontSize = 20;
        }
        if (StringUtil.IsNotEmpty(drawBackString)) {
            // Old columns are removed only for non-empty text, so an empty result leaves the
            // previous text on screen.
            llSignInWordContent.removeAllViews();
            Pattern pattern = Pattern.compile(REG_IS_ENGLISH);
            Matcher matcher = pattern.matcher(drawBackString);
            // 存在英文
            if (matcher.find()) {
                // One match anywhere is enough to skip the column layout, and the whole string,
                // newlines included, goes into one TextView.
                addTextToLayout(drawBackString, fontSize);
            } else {
                // Trimming and dropping newlines first means the column count comes from the
                // visible characters only.
                drawBackString = drawBackString.trim();
                drawBackString = drawBackString.replace("\n", "");
                int drawBackLength = drawBackString.length();
                // This is ceiling division. For example, with a column length of 7, 16 characters
                // give 2 remainder 2, so there are 3 columns holding 7, 7 and 2 characters.
                int sentenceNumber = (drawBackLength) / COLUMNS_SENTENCE_LENGTH;
                if ((drawBackLength) % COLUMNS_SENTENCE_LENGTH != 0) {
                    sentenceNumber = sentenceNumber + 1;
                }
                for (int i = 0; i < sentenceNumber; i++) {
                    String sentenceAddString;
                    if (i == (sentenceNumber - 1)) {
                        sentenceAddString = drawBackString.substring(i * COLUMNS_SENTENCE_LENGTH,
                                drawBackLength);
                    } else {
                        sentenceAddString = drawBackString.substring(i * COLUMNS_SENTENCE_LENGTH,
                                (i + 1) * COLUMNS_SENTENCE_LENGTH);
                    }
                    int drawBackLengthItem = sentenceAddString.length();
                    String temp = "";
                    // A newline after every character stacks the column's characters vertically,
                    // one per line.
                    for (int j = 0; j < drawBackLengthItem; j++) {
                        temp += sentenceAddString.substring(j, j + 1) + "\n";
                    }

                    mSignInList.add(temp);
                    // Columns are added in reading order, so the first chunk becomes the strip's
                    // first child.
                    addTextToLayout(temp, fontSize);

                }
            }
        }
    }

    /**
     * Each call adds one white TextView to the strip. A width of 0 with weight 1 gives all columns
     * equal shares of the strip's width. setTextSize(float) treats fontSize as scaled pixels.
     */
    private void addTextToLayout(String drawBackString, int fontSize) {
        TextView textView = new TextView(mActivity);
        textView.setText(drawBackString);
        textView.setTextSize(fontSize);
        textView.setTextColor(resources.getColor(R.color.white));
        textView.setLineSpacing(6F, 1.5F);
        textView.setTypeface(application.usingFontStyle);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        textView.setLayoutParams(params);
        llSignInWordContent.addView(textView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK
                && requestCode == REQUEST_IMAGE) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            // The picker allows one selection, so only the first returned Uri becomes the
            // background.
            commonBusiness.loadUriToImageUrl(mSelected.get(0), ivSignInBg);
        } else if (requestCode == REQUEST_CODE_ADD_WORD && resultCode == RESULT_OK) {
            // A null intent leaves the current text unchanged. Otherwise the returned string
            // replaces makeingWord and rebuilds the columns.
            if (data != null) {
                makeingWord = data.getStringExtra(ADD_WORD_TAG);
                structureSentenceView(makeingWord);
            }
        }
    }
}
