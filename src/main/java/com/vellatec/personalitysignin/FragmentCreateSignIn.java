/*
 * Fragment where the user types a name, renders it as a signature in the selected font, and saves
 * that rendering as an image. Generating draws the text into input_word_to_draw_text, sized from
 * screen width and text length, and turns on its drawing cache. Saving reads that cache, writes a
 * JPEG, records a PersonalSignin row, stores the path on the application and broadcasts MY_ACTION
 * so the home-screen widget shows it. The buttons first pass gates in order: the forbidden-use
 * check, the first-run tutorial and, for generating, font, login, length and VIP checks.
 */
package com.vellatec.personalitysignin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.vellatec.entity.PersonalSignin;
import com.vellatec.personalitysignin.base.ABaseFragment;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.util.BitmapUtils;
import com.vellatec.platform.util.CacheM;
import com.vellatec.platform.util.DevicesUtil;
import com.vellatec.platform.util.StringUtil;
import com.vellatec.platform.util.TimeConversion;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.utils.SDCardUtils;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.usersystem.UserSystemUtils;

import java.io.File;

public class FragmentCreateSignIn extends ABaseFragment {

    private EditText input_your_word_edit;
    private Button create_personality_word;
    private Button save_create_personality_img;

    private Button createPersonalWordImage;
    private TextView create_personality_font_style, create_personality_change_font_style, input_word_to_draw_text;


    @Override
    public int getContentView() {
        return R.layout.fragment_create_signin;
    }


    @Override
    public void initContentView(View contentView) {
        input_your_word_edit = contentView.findViewById(R.id.input_your_word_edit);
        create_personality_word = contentView.findViewById(R.id.create_personality_word);
        save_create_personality_img = contentView.findViewById(R.id.save_create_personality_img);
        createPersonalWordImage = contentView.findViewById(R.id.createPersonalWordImage);
        create_personality_font_style = contentView.findViewById(R.id.create_personality_font_style);
        create_personality_change_font_style = contentView.findViewById(R.id.create_personality_change_font_style);
        input_word_to_draw_text = contentView.findViewById(R.id.input_word_to_draw_text);


        create_personality_word.setOnClickListener(onClickListner);
        save_create_personality_img.setOnClickListener(onClickListner);
        createPersonalWordImage.setOnClickListener(onClickListner);
        create_personality_font_style.setOnClickListener(onClickListner);
        create_personality_change_font_style.setOnClickListener(onClickListner);

        refreshNewFontStyle();
    }


    /**
     * 刷新最新的字体
     */
    public void refreshNewFontStyle() {
        // Concatenating with an empty string turns a null fontStyleName into the text "null"
        // instead of failing.
        create_personality_font_style.setText(application.fontStyleName + "");
    }


    /**
     * 跳转到选择字体页面
     */
    public void showSelectedFont() {
        // Does nothing unless MainActivity's static instance and its pager are both set; otherwise
        // the pager moves to page 1.
        if (MainActivity.instance != null && MainActivity.instance.mViewPager != null) {
            MainActivity.instance.mViewPager.setCurrentItem(1);
        }
    }


    /**
     * One listener shared by all five clickable views. Each case returns early when a gate check
     * says the action must stop.
     */
    View.OnClickListener onClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.createPersonalWordImage:
                    // A true result from checkIsForbideUse or checkIsFirstShow ends the click with
                    // no further action.
                    if (checkIsForbideUse()) {
                        return;
                    }
                    //弹出首次使用教程
                    if (new UserSystemUtils().checkIsFirstShow(mActivity)) {
                        return;
                    }
                    goActivity(MakingHighSignInActivity.class);
                    break;
                case R.id.save_create_personality_img:
                    if (checkIsForbideUse()) {
                        return;
                    }
                    //弹出首次使用教程
                    if (new UserSystemUtils().checkIsFirstShow(mActivity)) {
                        return;
                    }
                    try {
                        // The drawing cache is switched on by the generate branch. A null cache or
                        // an empty preview text shows the prompt dialog instead of saving.
                        Bitmap editBitmap = input_word_to_draw_text.getDrawingCache();
                        if (editBitmap == null || !StringUtil.IsNotEmpty(input_word_to_draw_text.getText().toString())) {
                            LDialog.openMessageDialog("请先生成自己的个性签名!", mActivity);
                        } else {

                            String path = CacheM.getImageCachePath(mActivity);
                            String filename = "yljt_" + System.currentTimeMillis() + ".jpg";
                            // Files go to DCIM under the SD card path when the card is available,
                            // otherwise to the app's image cache path. The name is unique per
                            // millisecond, as in yljt_<current millis>.jpg.
                            String saveImgPath = BitmapUtils.SaveBitmap(editBitmap, SDCardUtils.isSDCardEnable() ? (SDCardUtils.getSDCardPath() + "DCIM") : path, filename);

                            Dao signInDao = ormOpearationDao.getDao(PersonalSignin.class);
                            PersonalSignin signin = new PersonalSignin();
                            signin.createTime = TimeConversion.getSystemAppTimeCN();
                            signin.imagePath = saveImgPath;

                            LogUtil.e("Face", saveImgPath + "");

                            // Nothing is recorded, broadcast or announced when SaveBitmap returns
                            // an empty path.
                            if (StringUtil.IsNotEmpty(signin.imagePath)) {
                                input_word_to_draw_text.setDrawingCacheEnabled(false);
                                // The path must be stored on the application before the broadcast,
                                // because the widget reads it from there when it rebuilds.
                                application.setCurrentPersonalSign(signin.imagePath);
                                signInDao.create(signin);
                                Intent intent = new Intent();
                                intent.setAction(AppSignInWidget.MY_ACTION);
                                // setPackage limits delivery to receivers in this app, where
                                // AppSignInWidget handles MY_ACTION.
                                intent.setPackage(mActivity.getPackageName());
                                mActivity.sendBroadcast(intent);

                                //保存签名到相册
                                mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(signin.imagePath))));

                                LDialog.openMessageDialog("确定", "温馨提示", resources.getString(R.string.save_create_personality_img_success_tip, saveImgPath), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (view.getId() == R.id.okView) {
                                            LDialog.closeLDialog();
                                        }
                                    }
                                }, mActivity);
                            }

                        }
                    } catch (Exception ex) {
                        // Any exception in the save steps lands here and shows the storage error
                        // dialog, including one raised by the database insert.
                        ex.printStackTrace();
                        LDialog.openMessageDialog("保存失败，请检查SD卡是否可用!", mActivity);
                    }
                    break;
                //显示选择的字体
                case R.id.create_personality_change_font_style:
                    if (checkIsForbideUse()) {
                        return;
                    }
                    showSelectedFont();
                    break;
                case R.id.create_personality_font_style:
                    // Clicks on the font name label do nothing.
                    break;

                case R.id.create_personality_word: //立即生成个性签

                    if (checkIsForbideUse()) {
                        return;
                    }
                    //弹出首次使用教程
                    if (new UserSystemUtils().checkIsFirstShow(mActivity)) {
                        return;
                    }

                    // Generation needs a loaded typeface. Without a logged-in user the click stops
                    // silently at the next check.
                    if (application.usingFontStyle == null) {
                        AlertUtil.showShort(mActivity, "请先下载选择字体!");
                    } else {

                        if (!ApplicationLL.getUserSystemUtils().checkUserLoginStatus(mActivity)) {
                            return;
                        }
                        String inputWord = input_your_word_edit.getText().toString();
                        if (StringUtil.IsNotEmpty(inputWord)) {
                            int inputWordLength = inputWord.length();
                            // The length limit is 10 characters, raised to 30 for VIP users. For
                            // example, 12 characters from a non-VIP user open the purchase prompt
                            // built with 10 and 30, while 31 from a VIP only show a toast.
                            int maxWords = 10;
                            if (ApplicationLL.getUserSystemUtils().checkIsVip()) {
                                maxWords = 30;
                            }


                            if (inputWordLength > maxWords) {
                                // maxWords still equal to 10 means the user is not VIP, so the
                                // over-length case becomes an upgrade offer.
                                if (maxWords == 10) {
                                    String message = resources.getString(R.string.create_sign_vip_tip, maxWords + "", 30 + "");

                                    commonBusiness.buyAtOnce(message);
                                } else {
                                    AlertUtil.showShort(mActivity, "输入名字不能超过" + maxWords + "个字!");
                                }
                            } else {
                                //检测是否是VIP用户
                                if (!commonBusiness.verificationUser(resources.getString(R.string.vip_create_tip))) {
                                    return;
                                }

                                // Caching with a solid background gives the save branch a bitmap
                                // of the rendered text via getDrawingCache.
                                input_word_to_draw_text.setDrawingCacheBackgroundColor(resources.getColor(R.color.white_fefcfe));
                                input_word_to_draw_text.setDrawingCacheEnabled(true);
                                input_word_to_draw_text.setTypeface(application.usingFontStyle);

                                float baseWWidth = 622;
                                DisplayMetrics displayMetric = DevicesUtil.getDisplayMetrics(mActivity);
                                // The reference width is 622, scaled by 0.86 on screens wider than
                                // 720 px, so it becomes about 534.9 there and stays 622 otherwise.
                                float tempWidth = baseWWidth * (displayMetric.widthPixels > 720 ? 0.86f : 1f);


                                // maxTextSize is a tenth of that width, and mizText splits the
                                // width over twice the character count. At width 622, three
                                // characters give 622 / 6 ≈ 103.7 against a maxTextSize of 62.2.
                                float maxTextSize = tempWidth / 10;
                                float mizText = tempWidth / (2 * inputWordLength);

                                float sPW = 0;
                                // One particular font name gets an extra reduction of 1.5 ×
                                // maxTextSize, applied only to single characters below.
                                if (StringUtil.IsNotEmpty(application.fontStyleName) && application.fontStyleName.equals("叶友根疾风草书")) {
                                    sPW = maxTextSize * 1.5f;
                                }

                                // maxTextSize acts as a floor: six characters at width 622 give
                                // 622 / 12 ≈ 51.8, which is raised to 62.2.
                                if (mizText < maxTextSize) {
                                    mizText = maxTextSize;
                                }

                                //默认设置的值
                                float textSize = mizText;

                                // A single character shrinks from mizText by maxTextSize and sPW.
                                // At width 622 that is 311 − 62.2 = 248.8, or 248.8 − 93.3 = 155.5
                                // for the special font.
                                if (inputWordLength == 1) {
                                    textSize = mizText - maxTextSize - sPW;
                                }
                                // The single-argument setTextSize treats the value as scaled
                                // pixels (sp).
                                input_word_to_draw_text.setTextSize(textSize);
                                input_word_to_draw_text.setText(inputWord);
                                DevicesUtil.closeSoftKeyBoard(mActivity);
                                // The entry field is cleared once the preview holds the text; the
                                // save branch reads the preview, not this field.
                                input_your_word_edit.setText("");
                            }
                        } else {
                            AlertUtil.showShort(mActivity, "请输入名字!");
                        }
                    }
                    break;
            }

        }
    };

}
