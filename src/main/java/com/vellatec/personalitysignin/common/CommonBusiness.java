/*
 * Bundles the screen-level business actions of one Activity: uploading files and saving shared
 * sentences to the Bmob backend, totalling a user's praises into a level, gating features behind
 * VIP status or points, and showing an interstitial ad. It reads the logged-in user from
 * SystemConst.currentUser and the ad switch from SystemConst.adIsOpen. Ads follow a fixed chain:
 * showTxAd builds a fresh ad, configures video and loads it, and the shared listener shows the ad
 * when it arrives and opens the buy-VIP dialog when it closes. Sentence sharing checks the input
 * locally, queries for duplicates, then saves and shows an ad on success. Praises are recorded and
 * looked up through a local DAO.
 */
package com.vellatec.personalitysignin.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.bumptech.glide.Glide;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.vellatec.constant.IConstant;
import com.vellatec.constant.NameData;
import com.vellatec.entity.PersonalSentence;
import com.vellatec.entity.RecordBindInfo;
import com.vellatec.personalitysignin.A3Activity;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.base.RecordBindDao;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.util.RegMatchUtils;
import com.vellatec.platform.util.StringUtil;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.FileUtils;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: 通用处理类<br/>
 *
 */

public class CommonBusiness implements IConstant {
    /**
     * Host Activity used for dialogs, toasts, string lookups and starting screens; showAD checks
     * isFinishing on it before displaying an ad.
     */
    public Activity mActivity;
    public Resources resources;
    public ApplicationLL mApplicationLL;
    /**
     * The single current interstitial ad. Each showTxAd call destroys and replaces it, and the
     * listener and video options act on whatever it holds at that moment.
     */
    private UnifiedInterstitialAD iad;

    private boolean isClickTxAd = false;

    public CommonBusiness(Activity activity) {
        this.mActivity = activity;
        // The cast requires the host application to be an ApplicationLL, otherwise construction
        // fails with ClassCastException.
        mApplicationLL = (ApplicationLL) mActivity.getApplication();
        resources = mActivity.getResources();
    }

    /**
     * 上传文件
     *
     * @param filePath
     */
    public void uploadFile(String filePath) {
        // An empty path or a missing file stops here with a toast and no dialog, so the progress
        // dialog below opens only when an upload really starts.
        if (TextUtils.isEmpty(filePath) || !FileUtils.isFileExists(filePath)) {
            AlertUtil.showLong(mActivity, "上传文件不存在!");
            return;
        }

        //根据文件路径获取文件名称
        final String fileName = FileUtils.getFileName(filePath);
        // Opened before the async upload and closed in done on both success and failure, while
        // onProgress rewrites its text.
        LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在上传文件...");
        final BmobFile bmobFile = new BmobFile(new File(filePath));
        // Uploads in blocks; the file URL is logged only after done reports no exception.
        bmobFile.uploadblock(new UploadFileListener() {
            @Override
            public void done(BmobException e) {
                LProgressLoadingDialog.closeDialog();
                if (e == null) {
                    AlertUtil.showLong(mActivity, "上传文件成功！");
                    LogUtil.i("Face", "上传文件成功:" + bmobFile.getFileUrl());
                } else {
                    AlertUtil.showLong(mActivity, "上传文件失败!");
                    LogUtil.i("Face", "上传文件失败:" + e.getMessage());
                }
            }

            @Override
            public void onProgress(Integer value) {
                // value is a percentage, e.g. 42 shows as 已上传42%.
                LProgressLoadingDialog.setText("已上传" + value + "%");
            }
        });
    }

    /**
     * Order matters: getIAD must create the ad before setVideoOption touches it, and loadAD runs
     * last so the options apply. The ad is displayed later, in onADReceive.
     */
    public void showTxAd() {
        getIAD(mActivity);
        setVideoOption();
        iad.loadAD();
    }

    public void fillUserShareCount(final TextView praiseCountTV, final TextView levelTV) {
        // Returns silently when there is no user or no praise view; levelTV is not checked.
        if (null == praiseCountTV || null == SystemConst.currentUser) return;
        BmobQuery<PersonalSentence> query = new BmobQuery<>();
        // Sums at most 100 sentences, matched on any of the user's compatible ids stored in the
        // imei column.
        query.setLimit(100);
        query.addWhereContainedIn("imei", ApplicationLL.instance.getCompatibleUserIds());

        query.findObjects(new FindListener<PersonalSentence>() {
            @Override
            public void done(List<PersonalSentence> list,
                             BmobException exception) {
                if (exception == null) {
                    // A null or empty result leaves both text views untouched instead of showing
                    // zero.
                    if (!StringUtil.IsNotEmpty(list)) return;
                    int nums = 0;
                    for (int i = 0; i < list.size(); i++) {
                        PersonalSentence personalSentence = list.get(i);
                        nums += personalSentence.praiseCount;
                    }
                    praiseCountTV.setText(nums + "");
                    // Praises count double and money spent counts triple; e.g. useCounts 5, a
                    // praise total of 10 and spentMoney 1.5 give 5 + 20 + (int)4.5 = 29, which is
                    // level 2.
                    int score = SystemConst.currentUser.useCounts + nums * 2 + (int) (SystemConst.currentUser.spentMoney * 3);

                    // Below 10 is level 1, each further power of ten adds one, and 100000 or more
                    // is level 6.
                    int index;
                    if (score < 10) {
                        index = 1;
                    } else if (score >= 10 && score < 100) {
                        index = 2;
                    } else if (score >= 100 && score < 1000) {
                        index = 3;
                    } else if (score >= 1000 && score < 10000) {
                        index = 4;
                    } else if (score >= 10000 && score < 100000) {
                        index = 5;
                    } else {
                        index = 6;
                    }

                    // Level names are taken from the end of LEVELS, so level 1 uses the last entry
                    // and level 6 the sixth from last. LEVELS must therefore hold at least six
                    // entries.
                    levelTV.setText(mActivity.getString(R.string.mine_level, index + "", LEVELS[LEVELS.length - index]));
                    LogUtil.e("Face", "fillUserShareCount success");
                } else {
                    LogUtil.e("Face", "BmobException" + exception.getMessage());
                }
            }
        });
    }

    /**
     * With ads switched off every call passes. With ads on, a missing user or a non-VIP with fewer
     * than 50 points gets the offer dialog and false; e.g. 49.5 points fails and 50 passes. Every
     * passing user, VIPs included, goes through spentUserIntegral before true is returned.
     */
    public boolean verificationUser(String ad_free) {
        if (SystemConst.adIsOpen) {
            if (SystemConst.currentUser == null || (!SystemConst.currentUser.isVip && SystemConst.currentUser.integral < 50.0F)) {
                //不是vip
                showFreeDialog(ad_free);
                return false;
            } else {
                //是vip
                ApplicationLL.getUserSystemUtils().spentUserIntegral();
                return true;
            }
        } else {
            //广告开关没开
            return true;
        }
    }

    /**
     * Offer dialog: cancel closes it and, while ads are on, shows an ad; OK closes it and goes to
     * payment. Any other view id does nothing.
     */
    public void showFreeDialog(String content) {
        String cancle = resources.getString(R.string.cancel);
        LDialog.openMessageDialog(resources.getString(R.string.vip_ok),
                cancle,
                content,
                resources.getString(R.string.vip_spent_tip),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.cancleView:
                                LDialog.closeLDialog();
                                if (SystemConst.adIsOpen) {
                                    showTxAd();
                                }
                                break;
                            case R.id.okView:
                                LDialog.closeLDialog();
                                jumpToPay();
                                break;
                        }
                    }
                }, mActivity);
        LDialog.setLDialogCancel(false);
    }

    /**
     * Variant without a cancel choice, used after an ad closes. vipKey is the message text, and
     * only the OK view reacts.
     */
    public void buyAtOnce(String vipKey) {
        LDialog.openMessageDialog(resources.getString(R.string.vip_ok),
                vipKey,
                resources.getString(R.string.vip_spent_tip),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.okView) {
                            LDialog.closeLDialog();
                            jumpToPay();
                        }
                    }
                }, mActivity);
        LDialog.setLDialogCancel(false);
    }

    /**
     * If checkUserLoginStatus reports no login, no screen opens; otherwise the purchase screen
     * A3Activity starts.
     */
    private void jumpToPay() {
        if (!ApplicationLL.getUserSystemUtils().checkUserLoginStatus(mActivity)) {
            return;
        }
        mActivity.startActivity(new Intent(mActivity, A3Activity.class));
    }

    /**
     * 获取广告
     *
     * @param activity
     * @return
     */
    private UnifiedInterstitialAD getIAD(Activity activity) {
        // Any earlier ad is closed, destroyed and dropped first, so each call yields a fresh
        // instance bound to the given Activity and the shared listener.
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        if (this.iad == null) {
            this.iad = new UnifiedInterstitialAD(activity, "YOUR_AD_POS_ID",
                    unifiedInterstitialADListener);

        }
        return this.iad;
    }


    /**
     * Created when the field is initialised and shared by every ad that getIAD creates. It reads
     * the outer iad field, so its callbacks act on the latest instance.
     */
    final UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            LogUtil.e("Face", "广告加载成功 ！ ");
            // 视频类广告
            if (iad.getAdPatternType() == 2) {
                // Every media callback attached here is empty, and only video-pattern ads receive
                // them.
                iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                    }

                    @Override
                    public void onVideoLoading() {
                    }

                    @Override
                    public void onVideoReady(long durationMillis) {

                    }

                    @Override
                    public void onVideoStart() {
                    }

                    @Override
                    public void onVideoPause() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError(AdError error) {
                    }

                    @Override
                    public void onVideoPageOpen() {
                    }

                    @Override
                    public void onVideoPageClose() {
                    }
                });
            }
            // Showing straight from onADReceive means a loaded ad appears without any separate
            // call.
            showAD();/*覆层，弹窗*/
        }

        @Override
        public void onNoAD(AdError error) {
            // A missing ad is only logged with its code and message; nothing here opens the
            // purchase dialog.
            LogUtil.e("Face", String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                    error.getErrorCode(), error.getErrorMsg()));
        }

        @Override
        public void onADOpened() {
            LogUtil.e("Face", "onADOpened");
        }

        @Override
        public void onADExposure() {
            LogUtil.e("Face", "onADExposure");
        }

        @Override
        public void onADClicked() {
            LogUtil.e("Face", "onADClicked");
        }

        @Override
        public void onADLeftApplication() {
            LogUtil.e("Face", "onADLeftApplication");
        }

        @Override
        public void onADClosed() {
            LogUtil.e("Face", "onADClosed");
            // Closing the ad chains into the buy-now dialog, so each displayed ad ends with a VIP
            // offer.
            buyAtOnce(resources.getString(R.string.vip_tip0));
        }

        @Override
        public void onRenderSuccess() {
        }

        @Override
        public void onRenderFail() {
        }

        @Override
        public void onVideoCached() {
        }
    };

    private void showAD() {
        // Skips display when there is no ad or when the host Activity is already finishing.
        if (iad != null && mActivity != null && !mActivity.isFinishing()) {
            iad.show();
        } else {
            LogUtil.e("Face", "请加载广告后再进行展示 ！ ");
        }
    }

    private void showAsPopup() {
        if (iad != null) {
            // Popup form of showAD, with the same null guard but no isFinishing check.
            iad.showAsPopupWindow();
        } else {
            LogUtil.e("Face", "请加载广告后再进行展示 ！ ");
        }
    }


    private void close() {
        // Only closes the ad; unlike getIAD, it does not destroy it.
        if (iad != null) {
            iad.close();
        } else {
            LogUtil.e("Face", "广告尚未加载 ！ ");
        }
    }

    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        // Videos autoplay with sound; the policy value 1 and the 50 duration cap are passed to the
        // SDK unchanged.
        VideoOption option = builder
                // 播放视频时是否静音
                .setAutoPlayMuted(false)
                .setAutoPlayPolicy(1)
                .build();
        // Needs iad to be non-null, which is why showTxAd runs this after getIAD.
        iad.setVideoOption(option);
        iad.setMaxVideoDuration(50);
        iad.setVideoPlayPolicy(1);
    }

    /**
     * 返回图片地址转换为 url
     *
     * @param uri
     * @param avatarIV
     */
    public void loadUriToImageUrl(Uri uri, ImageView avatarIV) {
        // The Uri is resolved to a file path, and the image loads only if that file exists;
        // otherwise avatarIV keeps its current image.
        String path = FileUtils.getRealFilePath(mActivity, uri);
        File file = new File(path);
        if (file.exists()) {
            Glide.with(mActivity).load(file).asBitmap().into(avatarIV);
        }
    }

    public void sendSentenceToService(final String sentence) {
        if (StringUtil.IsNotEmpty(sentence)) {
            //判断是否包含英文字母或汉字
            Pattern letterPattern = Pattern.compile(RegMatchUtils.NORMAL_INPUT);
            Matcher letterMatcher = letterPattern.matcher(sentence);
            // find() accepts a match anywhere in the text, so one allowed character among other
            // symbols is enough to pass.
            boolean hasLetter = letterMatcher.find();
            if (hasLetter) {
                // Length is counted in UTF-16 chars; input below the minimum gets the too-short
                // toast.
                if (sentence.length() >= NEW_SENTENCE_LENGTH_MIN) {
                    //先查询句子是否存在
                    BmobQuery<PersonalSentence> bmobQuery = new BmobQuery<>();
                    // Matches the exact text across every user's sentences, so a sentence shared
                    // by anyone blocks a repeat.
                    bmobQuery.addWhereEqualTo("sentence", sentence);
                    // 先查询有没有分享过此句子
                    bmobQuery.findObjects(new FindListener<PersonalSentence>() {
                        @Override
                        public void done(List<PersonalSentence> list, BmobException exception) {
                            if (exception == null) {
                                if (list != null && list.size() > 0) {
                                    AlertUtil.showShort(mActivity, "" + resources.getString(R.string.input_your_personal_sentence_have));
                                } else {
                                    createSentence(sentence);
                                }
                            } else {
                                // A failed lookup still creates the sentence, so duplicates are
                                // blocked only when the query succeeds.
                                createSentence(sentence);
                            }
                        }
                    });
                } else {
                    AlertUtil.showShort(mActivity, "" + resources.getString(R.string.input_your_personal_sentence_six));
                }
            } else {
                AlertUtil.showShort(mActivity, "" + resources.getString(R.string.input_your_personal_sentence_normal));
            }
        } else {
            AlertUtil.showShort(mActivity, "" + resources.getString(R.string.input_your_personal_sentence));
        }
    }

    private void createSentence(final String sentence) {
        final PersonalSentence personalSentence = new PersonalSentence();
        // Saved with checkType 0 and zero praises; the success toast says it is waiting for
        // review.
        personalSentence.checkType = 0;
        personalSentence.sentence = sentence;
        // The device model is stored as author. Without a user the owner id and avatar are left
        // empty and a random nickname is used.
        personalSentence.author = Build.MODEL;
        personalSentence.imei = (SystemConst.currentUser == null ? "" : SystemConst.currentUser.getObjectId());
        personalSentence.praiseCount = 0;
        personalSentence.headImageUrl = (SystemConst.currentUser == null ? "" : SystemConst.currentUser.headImageUrl);
        personalSentence.nickName = (SystemConst.currentUser == null ? NameData.getInstance().getRandomName() : SystemConst.currentUser.nickName);
        personalSentence.isVip = (SystemConst.currentUser == null ? false : SystemConst.currentUser.isVip);

        personalSentence.save(new SaveListener() {
            @Override
            public void done(Object result, BmobException exception) {
                if (exception == null) {
                    // Runs on every successful share regardless of adIsOpen, and the ad starts
                    // before the toast.
                    showTxAd();
                    AlertUtil.showShort(mActivity, "分享成功，正在等待审核...");
                } else {
                    AlertUtil.showShort(mActivity, "" + resources.getString(R.string.shared_failed));
                }
            }
        });
    }

    /**
     * Stores a local type-1 record binding the given id to the logged-in user's object id;
     * getLoginUser must not return null here.
     */
    public void praiseSentence(String bindID) {
        RecordBindInfo recordBindInfo = new RecordBindInfo();
        recordBindInfo.bindID = bindID;
        recordBindInfo.userID = ApplicationLL.instance.getLoginUser().getObjectId();
        recordBindInfo.type = 1;
        new RecordBindDao(ApplicationLL.getContext()).create(recordBindInfo);
    }


    /**
     * 判断用户是否点赞过此句子
     *
     * @param objectId
     * @return
     */
    public boolean queryIsPraise(String objectId) {
        // Any stored record for this sentence id counts, whatever its user or type, and it
        // triggers the already-praised toast before true is returned.
        List<RecordBindInfo> recordBindInfos = new RecordBindDao(ApplicationLL.getContext()).queryBySentenceId(objectId);
        if (null != recordBindInfos && recordBindInfos.size() > 0) {
            AlertUtil.showShort(mActivity, "已经点赞过了哦！");
            return true;
        }
        return false;
    }

}
