/*
 * Shows a rewards screen with the user's gold, VIP state, avatar and daily tasks, and pays gold
 * for finished tasks. Task flags live in spUtils preferences; each reward path writes its flag,
 * updates the score through userSystemUtils, then calls refreshTaskMineInfo to redraw the texts,
 * the five-step progress bar and the box. The review task opens a review flow and then runs a
 * one-second Handler loop; onResume reads the tick count to decide the payout. The video task
 * loads a reward video ad and shows it as soon as it loads; closing it after a reward, click or
 * completion pays out.
 */
package com.vellatec.usersystem;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.vellatec.constant.OnLoadDataListener;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.base.ABaseActivity;
import com.vellatec.personalitysignin.common.GlideUtils;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.common.OnSuccessListener;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.AppInstallationUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.utils.SizeUtils;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.usersystem.growthsystem.LuckDrawActivity;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class USTaskRewardActivity extends ABaseActivity {

    @ViewInject(R.id.pbTaskComplete)
    public ProgressBar pbTaskComplete;
    @ViewInject(R.id.tvTaskSign)
    public TextView tvTaskSign;
    @ViewInject(R.id.tvTaskLookVideo)
    public TextView tvTaskLookVideo;
    @ViewInject(R.id.tvTaskComment)
    public TextView tvTaskComment;

    @ViewInject(R.id.tvMineName)
    public TextView tvMineName;
    @ViewInject(R.id.tvVipName)
    public TextView tvVipName;
    @ViewInject(R.id.tvTaskMineGold)
    public TextView tvTaskMineGold;
    @ViewInject(R.id.ivMineVip)
    public ImageView ivMineVip;
    @ViewInject(R.id.ivTaskFirstBox)
    public ImageView ivTaskFirstBox;
    @ViewInject(R.id.ivMineHead)
    public ImageView ivMineHead;

    public Tencent mTencent;
    /**
     * Set to true by the timer on its second tick, then read and cleared by onResume.
     */
    public boolean isStartPinJia;

    /**
     * Counts timer ticks, about one per second, since startPingJia last reset it to zero.
     */
    private int spentTime = 0;
    private final int LOOPER_COMMENT = 101;
    private final long DEFAULT_TIME = 1 * 1000;

    /**
     * Each handled message posts the next one, so the loop keeps going until stopPingJia removes
     * the pending message.
     */
    private Handler mRemainSecondsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On the first tick spentTime is still 0, so the flag only turns on from the second
            // tick.
            if (spentTime > 0) isStartPinJia = true;
            spentTime++;
            mRemainSecondsHandler.sendEmptyMessageDelayed(LOOPER_COMMENT, DEFAULT_TIME);
        }
    };

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_grow_task_reward_home);
        initHeaderView();
        enableBack();
        setTitle("免费赚金币兑Vip");
        isStartPinJia = false;
        mTencent = Tencent.createInstance(USLoginActivity.QQ_APP_ID, getApplicationContext());
    }

    /**
     * Zeroes the count and posts only the first tick; the handler posts each tick after that.
     */
    private void startPingJia() {
        spentTime = 0;
        mRemainSecondsHandler.sendEmptyMessageDelayed(LOOPER_COMMENT, DEFAULT_TIME);
    }

    private void stopPingJia() {
        mRemainSecondsHandler.removeMessages(LOOPER_COMMENT);
    }

    public void pingJia() {
        // The timer starts only when the helper reports success; on failure nothing runs and no
        // reward is paid.
        AppInstallationUtil.pingjiaMyApp(mActivity, new OnSuccessListener() {

            @Override
            public void success(String result) {
                startPingJia();
            }

            @Override
            public void failed(String result) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after the timer has ticked at least twice while the user was away. The flag is
        // cleared first, so the check runs once per trip. A shorter trip only stops the timer.
        if (isStartPinJia) {
            // 计算能否评价
            isStartPinJia = false;
            stopPingJia();
            taskComment = spUtils.getBoolean(UserSystemUtils.TASK_TAG_COMMENT, false);
            // Example: the user is away about six seconds, so the count reaches 5 or more and 10
            // gold is paid. After three seconds the count is 3, so nothing is paid. Since the flag
            // is read fresh, a second trip pays nothing.
            if (spentTime >= 5 && !taskComment) {
                spUtils.putBoolean(UserSystemUtils.TASK_TAG_COMMENT, true);
                userSystemUtils.updateUserScore(true, 10);
                refreshTaskMineInfo();
                AlertUtil.showLong(mActivity, "恭喜你获得奖励:" + 10 + "金币!");
            }
        } else stopPingJia();
        refreshTaskMineInfo();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick here stops the loop from posting after the activity is gone.
        stopPingJia();
        super.onDestroy();
    }

    /**
     * Redraws the profile only when a login user exists, but always redraws the task rows and the
     * box from the stored flags.
     */
    private void refreshTaskMineInfo() {
        LoginUser loginUser = ApplicationLL.instance.getLoginUser();
        if (loginUser != null) {
            tvTaskMineGold.setText(loginUser.integral + "");
            if (loginUser.isVip) {
                tvVipName.setText("尊贵的Vip用户");
                ivMineVip.setImageResource(R.drawable.icon_vip);
            } else {
                tvVipName.setText("普通用户");
                ivMineVip.setImageResource(R.drawable.icon_vip_no);
            }

            if (!TextUtils.isEmpty(loginUser.headImageUrl)) {
                int size = SizeUtils.dp2px(mActivity, 50f);
                GlideUtils.LoadCircleImage(mActivity, loginUser.headImageUrl, ivMineHead, size);
            } else GlideUtils.LoadCircleImage(mActivity, R.drawable.default_head_img, ivMineHead, SizeUtils.dp2px(mActivity, 50f));
            if (!TextUtils.isEmpty(loginUser.nickName)) tvMineName.setText(loginUser.nickName + "");
        }

        // 获取任务完成情况
        taskSign = spUtils.getBoolean(UserSystemUtils.taskTagSign(), false);
        // The sign, video, share and publish flags are read through key methods. The comment flag
        // uses a fixed key.
        taskVideo = spUtils.getBoolean(UserSystemUtils.taskTagVideo(), false);
        taskShare = spUtils.getBoolean(UserSystemUtils.taskTagShare(), false);
        taskComment = spUtils.getBoolean(UserSystemUtils.TASK_TAG_COMMENT, false);
        taskPublish = spUtils.getBoolean(UserSystemUtils.taskTagPublish(), false);

        tvTaskSign.setText(taskSign ? "已签到" : "去签到");
        tvTaskLookVideo.setText(taskVideo ? "已观看" : "去观看");
        tvTaskComment.setText(taskComment ? "已好评" : "去好评");

        tvTaskSign.setEnabled(!taskSign);
        tvTaskLookVideo.setEnabled(!taskVideo);
        tvTaskComment.setEnabled(!taskComment);

        // Each finished task adds one step out of five. For example, sign, video and comment done
        // gives 3, which unlocks the box.
        int progress = taskSign ? 1 : 0;
        if (taskVideo) progress = progress + 1;
        if (taskShare) progress = progress + 1;
        if (taskComment) progress = progress + 1;
        if (taskPublish) progress = progress + 1;
        pbTaskComplete.setMax(5);
        pbTaskComplete.setProgress(progress);

        // 完成三个及以上任务后,可以打开一个宝箱
        if (progress >= 3) {
            // box1 shows an unopened box, box2 one already opened, and box0 one not yet unlocked.
            boolean taskBoxFirst = spUtils.getBoolean(UserSystemUtils.TASK_TAG_BOX_FIRST, false);
            ivTaskFirstBox.setImageResource(taskBoxFirst ? R.drawable.us_task_box2 : R.drawable.us_task_box1);
            ivTaskFirstBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a second tap before the update answers finds the box
                    // opened.
                    if (spUtils.getBoolean(UserSystemUtils.TASK_TAG_BOX_FIRST, false)) {
                        AlertUtil.showDialogAlert(mActivity, "亲，你已经打开过宝箱了哦!");
                    } else {
                        // The flag is written before the update call, so the box counts as opened
                        // whatever the update answers.
                        spUtils.putBoolean(UserSystemUtils.TASK_TAG_BOX_FIRST, true);
                        userSystemUtils.updateUserIntegral(15f, new OnLoadDataListener() {
                            @Override
                            public void loadSuccess() {
                                refreshTaskMineInfo();
                                AlertUtil.showDialogAlert(mActivity, "打开成功,恭喜你获得奖励:" + 15 + "金币!");
                            }
                        });
                    }
                }
            });
        } else ivTaskFirstBox.setImageResource(R.drawable.us_task_box0);
    }

    /**
     * Sign opens the lucky draw screen, video loads an ad, comment starts the review flow, and the
     * last id exchanges gold for VIP.
     */
    @OnClick({R.id.tvTaskSign, R.id.tvTaskLookVideo, R.id.tvTaskComment, R.id.tvTaskExchangeVip})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTaskSign:
                goActivity(LuckDrawActivity.class);
                break;
            case R.id.tvTaskLookVideo:
                loadVideoAd();
                break;
            case R.id.tvTaskComment:
                pingJia();
                break;
            case R.id.tvTaskExchangeVip: // 兑换VIP
                // The exchange stops here when the login check fails. Past this point
                // getLoginUser() is dereferenced directly.
                if (!userSystemUtils.checkUserLoginStatus(mActivity)) break;
                if (!ApplicationLL.instance.getLoginUser().isVip) {
                    // The exchange needs at least 1000 gold. For example, 999 gets the failure tip
                    // and 1000 goes on to toBeVipExchange.
                    if (ApplicationLL.instance.getLoginUser().integral < 1000) { // 你没有兑换时需要的金币
                        AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_exchange_failed_tip));
                    } else {
                        userSystemUtils.toBeVipExchange(new OnLoadDataListener() {
                            @Override
                            public void loadSuccess() {
                                // After the refresh, if ads are on and the user still reads as
                                // non-VIP, an ad is shown. Otherwise the success dialog is shown.
                                refreshTaskMineInfo();
                                // 若开通免广告时执行去广告,否则Dialog提示
                                if (SystemConst.adIsOpen && !ApplicationLL.instance.getLoginUser().isVip)
                                    commonBusiness.showTxAd();
                                else // 兑换成功.
                                    AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_exchange_success_tip));
                            }
                        });
                    }
                } else {// 你已兑换过
                    AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_exchange_has_one_tip));
                }
                break;
        }
    }

    /**
     * Copies of the stored task flags, refreshed on each refreshTaskMineInfo call. onResume also
     * rereads taskComment.
     */
    public boolean taskSign, taskVideo, taskShare, taskComment, taskPublish;
    /**
     * Set by the reward, click or completion callbacks. onADClose reads it to decide whether to
     * pay.
     */
    private boolean isLookedVideo;

    private RewardVideoAD rewardVideoAD;
    /**
     * adLoaded gates showVideoAd. videoCached is set by the cache callback.
     */
    private boolean adLoaded;
    private boolean videoCached;

    public void loadVideoAd() {
        // Each tap builds a new ad object and replaces the previous one.
        rewardVideoAD = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                adLoaded = true;
                // The expiry is on the elapsedRealtime clock. Adding it to the wall clock minus
                // elapsedRealtime gives a wall-clock date for the log.
                LogUtil.e("Face", "load ad success ! " + "expireTime = " + new Date(System.currentTimeMillis() + rewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime()));
                LogUtil.e("Face", "eCPM = " + rewardVideoAD.getECPM() + " , eCPMLevel = " + rewardVideoAD.getECPMLevel());
                // The ad is shown right after it loads, without waiting for onVideoCached.
                showVideoAd();
            }

            @Override
            public void onVideoCached() {
                videoCached = true;
                LogUtil.e("Face", "onVideoCached");
            }

            @Override
            public void onADShow() {
                LogUtil.e("Face", "onADShow");
            }

            @Override
            public void onADExpose() {
                LogUtil.e("Face", "onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtil.e("Face", "onReward");
                isLookedVideo = true;
            }

            @Override
            public void onADClick() {
                LogUtil.e("Face", "onADClick clickUrl: " + (rewardVideoAD.getExts().get("clickUrl")));
                isLookedVideo = true;
            }

            @Override
            public void onVideoComplete() {
                LogUtil.e("Face", "onVideoComplete");
                isLookedVideo = true;
            }

            @Override
            public void onADClose() {
                LogUtil.e("Face", "onADClose");
                // A close with none of those three callbacks seen pays nothing.
                if (isLookedVideo) showRewardDialog();
            }

            @Override
            public void onError(AdError adError) {
                // Load or show errors are only logged; no flag changes and no reward is paid.
                LogUtil.e("Face", String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
            }
        }, true);
        // Reset before loadAD, so showVideoAd refuses to show until onADLoad of this request sets
        // them again.
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();
    }

    private void showVideoAd() {
        // A show before loading finishes is only logged and does nothing.
        if (!adLoaded || rewardVideoAD == null) {
            LogUtil.e("Face", "成功加载广告后再进行广告展示！");
            return;
        }
        if (!rewardVideoAD.hasShown()) {
            long delta = 1000;//给广告过期时间加一个buffer，确保广告一定没有过期，单位毫秒
            // With a 1000 ms buffer, an ad expiring at elapsed time 60000 is shown only while
            // elapsedRealtime is below 59000.
            if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {//广告展示检查1：广告不能过期
                rewardVideoAD.showAD();
            } else
                LogUtil.e("Face", "激励视频广告已过期，请再次请求广告后进行广告展示！");
        } else
            LogUtil.e("Face", "此条广告已经展示过，请再次请求广告后进行广告展示！");
    }

    private void showRewardDialog() {
        // Marks the video task done and adds 27 gold before the popup, so the refresh already
        // shows the new total. The popup's confirm does nothing more.
        spUtils.putBoolean(UserSystemUtils.taskTagVideo(), true);
        userSystemUtils.updateUserScore(true, 27);
        refreshTaskMineInfo();
        new XPopup.Builder(mActivity).asConfirm("温馨提示", "恭喜你获得奖励:" + 27 + "金币!", new OnConfirmListener() {
            @Override
            public void onConfirm() {
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every activity result to the Tencent SDK so it can finish its flow. The listener
        // ignores the outcome.
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object obj) {
            }

            @Override
            public void onError(UiError error) {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
