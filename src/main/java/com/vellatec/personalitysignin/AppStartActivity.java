/*
 * Launch screen that decides whether to show a splash advertisement before moving to MainActivity.
 * It first lets the manifest channel override the config version, then queries the Bmob ConfigInfo
 * table for that version. The first matching row's adIsOpen flag either starts the splash ad or
 * schedules the main screen after 1.5 seconds; a query error or an empty result shows the ad by
 * default. The ad SDK then calls back into this class. The canJump flag, shared with onPause and
 * onResume, makes the jump to MainActivity happen only while the activity is in the foreground.
 */
package com.vellatec.personalitysignin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.bumptech.glide.Glide;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.vellatec.entity.ConfigInfo;
import com.vellatec.personalitysignin.base.ABaseActivity;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.util.StringUtil;
import com.vellatec.platform.utils.AppManager;
import com.vellatec.platform.utils.AppMetaDataUtil;
import com.vellatec.platform.utils.LogUtil;

import java.util.List;

/**
 * 功    能：启动界面
 */
public class AppStartActivity extends ABaseActivity implements SplashADListener {
    private static final String SKIP_TEXT = "跳过 %d";

    /**
     * Starts false; onResume sets it true and onPause clears it, so it also tracks whether the
     * activity is visible.
     */
    public boolean canJump = false;
    private SplashAD splashAD;
    private RelativeLayout splashLayout;

    @Override
    public void addViewIntoContent() {
        runApp();
    }


    private void runApp() {
        ApplicationLL.instance.initAppStart();
        LogUtil.setDebugMode(false);
        // A non-empty channel from the app metadata replaces CONFIG_VERSION, which selects the
        // server config row queried below.
        String channel = AppMetaDataUtil.getYMChannel(mActivity);
        if (!TextUtils.isEmpty(channel)) {
            SystemConst.CONFIG_VERSION = channel;
        }

        addView(R.layout.app_start_view);
        initData();
    }

    protected void initData() {
        SystemConst.IS_PINGJIA_THIS = spUtils.getBoolean(SystemConst.IS_PINGJIA, false);
        splashLayout = (RelativeLayout) findViewById(R.id.splashview);
        // Passing true queries the server; false would go straight to showing the ad.
        getServiceConfig(true);

    }

    /**
     * 跳转主页面，
     *
     * @param time :延时 *1000毫秒
     */
    private void goToMain(double time) {
        // time is in seconds, so 1.5 becomes a 1500 ms delay. MainActivity is started before this
        // screen is finished through AppManager.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                goActivity(MainActivity.class);
                AppManager.getAppManager().finishActivity(mActivity);
            }
        }, (int) (time * 1000));

    }

    /**
     * 闪屏图片展示
     */
    private void initSpotScreenAd(String desPath) {
        splashLayout = (RelativeLayout) findViewById(R.id.splashview);
        splashLayout.setVisibility(View.GONE);
        // With an image path, the picture fills the splash area and the main screen follows after
        // 3.5 seconds; without one it follows after 1.5 seconds.
        if (StringUtil.IsNotEmpty(desPath)) {
            splashLayout.setVisibility(View.VISIBLE);
            ImageView adImageView = new ImageView(mActivity);
            adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            splashLayout.addView(adImageView, lp);
            Glide.with(mActivity).load(desPath).into(adImageView);
            goToMain(3.5);
        } else {
            goToMain(1.5);
        }

    }

    /**
     * 获取配置信息
     */
    private void getServiceConfig(final boolean postToServer) {
        if (postToServer) {
            BmobQuery<ConfigInfo> query = new BmobQuery<ConfigInfo>();
            query.addWhereEqualTo("version", SystemConst.CONFIG_VERSION);
            query.findObjects(new FindListener<ConfigInfo>() {
                @Override
                public void done(List<ConfigInfo> list, BmobException e) {
                    if (e == null) {
                        // Only the first matching row is read; further rows for the same version
                        // are ignored.
                        if (list != null && list.size() > 0) {
                            SystemConst.adIsOpen = list.get(0).adIsOpen;
                            if (SystemConst.adIsOpen) {
                                fetchSplashAD(mActivity, splashLayout, SplashPosID, AppStartActivity.this,
                                        0);
                            } else {
                                SystemConst.adIsOpen = false;
                                goToMain(1.5);
                            }
                        } else {
                            // 默认数据显示广告
                            showAdS();
                        }
                    } else {
                        // 默认数据显示广告
                        showAdS();
                    }
                }
            });
        } else {
            showAdS();
        }

    }

    private void showAdS() {
        // Marks ads as open before fetching, so both fallback paths leave the flag set just as a
        // server row enabling ads would.
        SystemConst.adIsOpen = true;
        fetchSplashAD(mActivity, splashLayout, SplashPosID, AppStartActivity.this, 0);
    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String posId, SplashADListener adListener, int fetchDelay) {
        // This activity is the listener, so presentation, dismissal and failure all come back
        // through the SplashADListener methods below.
        splashAD = new SplashAD(activity, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);

    }

    @Override
    public void onADPresent() {
        LogUtil.i("AD_DEMO", "SplashADPresent");
        splashLayout.setVisibility(View.VISIBLE);

    }


    @Override
    public void onADDismissed() {
        LogUtil.i("AD_DEMO", "SplashADDismissed");
        next();
    }

    /**
     * 通过canJump控制当前开屏页面是否可以跳转到主页。
     */
    private void next() {
        // A call made while canJump is false only arms the flag. Example: the ad is dismissed
        // while the app is paused, so canJump is false and next() sets it to true; the following
        // onResume sees true and calls next() again, which now starts MainActivity. In the
        // foreground canJump is already true, so the jump happens at once.
        if (canJump) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that a dismissal arriving in the background waits for the next resume instead
        // of starting MainActivity.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        // Set after the check, so a plain first resume only arms the flag rather than jumping.
        canJump = true;
    }

    @Override
    public void onADClicked() {
        LogUtil.i("AD_DEMO", "SplashADClicked");

    }


    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        LogUtil.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
    }


    @Override
    public void onADExposure() {
    }

    /**
     * 广告加载成功的回调
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(
                "AD_DEMO",
                String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",error.getErrorCode(),
                        error.getErrorMsg()));
        // A failed load skips the canJump handshake and opens MainActivity straight away.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 开屏状态下屏蔽“返回键”和“Home”键。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK            // 屏蔽返回键
                ||keyCode == KeyEvent.KEYCODE_HOME) {   // 屏蔽HOME键
            // Returning true consumes the key instead of passing it to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
