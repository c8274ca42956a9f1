/*
 * Shows the first-launch agreement screen and sends the user on to AppStartActivity once a choice
 * is known. Two preference entries drive it. IS_FIRST_SHOW stays true until the user agrees, and
 * IS_CAN_SHOW stores the day of month of the last refusal, so a refusal hides the screen only
 * while the day number matches. Agreeing requests runtime permissions through PermissionHelper,
 * whose results arrive through the two forwarded callbacks and lead to the agreed or refused path.
 */
package com.vellatec.usersystem;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vellatec.personalitysignin.AppStartActivity;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.base.ABaseActivity;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.utils.PermissionHelper;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class USFirstAlertActivity extends ABaseActivity {
    @ViewInject(R.id.tvFirstAgree)
    public Button tvFirstAgree;
    @ViewInject(R.id.llAgreeView)
    public LinearLayout llAgreeView;
    public static final String IS_FIRST_SHOW = "isFirstShow";
    public static final String IS_CAN_SHOW = "isCanShow";
    private PermissionHelper mPermissionHelper;
    private boolean isFirstShow = true;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.app_first_open_alert);
        mPermissionHelper = new PermissionHelper(this);

        // Without preferences no choice can be read or stored, so the screen is skipped.
        if (spUtils == null) {
            goActivity(AppStartActivity.class);
            finish();
        } else {
            int time = getTime();
            int oldTime = spUtils.getInt(IS_CAN_SHOW, 0);
            LogUtil.e("FirstAlert", "time" + time + ";oldTime" + oldTime);
            isFirstShow = spUtils.getBoolean(IS_FIRST_SHOW, true);
            // already declined today: skip the alert
            if (oldTime != 0 && time == oldTime) {
                // Example: a refusal on day 14 stores 14 in IS_CAN_SHOW. A later launch on a day
                // 14 skips the screen, and one on day 15 shows it again.
                if (isFirstShow) {
                    isFirstShow = false;
                }
            }
            if (!isFirstShow) {
                goActivity(AppStartActivity.class);
                finish();
            }
        }
    }

    /**
     * Returns the current day of month, 1 to 31, or 0 if parsing fails. 0 is also the stored
     * default, which the caller treats as never refused.
     */
    private int getTime() {
        int time = 0;
        try {
            SimpleDateFormat sf = new SimpleDateFormat("dd");
            String timeStr = sf.format(new Date());
            time = Integer.parseInt(timeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPermissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tvFirstAgree, R.id.tvFirstAgreeCancel, R.id.tvUserRegisterWord, R.id.tvUserRegisterYSWord})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvFirstAgree:
                // The listener is set before any request so that the asynchronous permission
                // result finds it.
                mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                    @Override
                    public void onAfterApplyAllPermission() {
                        runToStart();
                    }

                    @Override
                    public void onAfterApplyAllPermissionFailed() {
                        runToFirstNo();
                    }
                });

                // Below API 23 permissions are granted at install, so the user goes straight on.
                if (Build.VERSION.SDK_INT < 23) {
                    runToStart();
                } else {
                    if (mPermissionHelper.isAllRequestedPermissionGranted()) {
                        runToStart();
                    } else {
                        mPermissionHelper.applyPermissions();
                    }
                }

                break;
            case R.id.tvFirstAgreeCancel:
                runToFirstNo();
                break;
            case R.id.tvUserRegisterWord:
                pageJumpUtils.jumpToH5Web("http://www.app-site.example/AppHtml/gxqmdsAppYhzcxy.html", "用户注册协议");
                break;
            case R.id.tvUserRegisterYSWord:
                pageJumpUtils.jumpToH5Web("http://www.app-site.example/AppHtml/gxqmdsAppYscl.html", "隐私协议");
                break;
        }
    }

    /**
     * A refusal keeps IS_FIRST_SHOW true and records today's day, so the screen stays hidden only
     * until the day number changes.
     */
    private void runToFirstNo() {
        spUtils.putBoolean(IS_FIRST_SHOW, true);
        spUtils.putInt(IS_CAN_SHOW, getTime());
        goActivity(AppStartActivity.class);
        finish();
    }

    /**
     * Agreement clears IS_FIRST_SHOW, so every later launch skips the screen.
     */
    public void runToStart() {
        spUtils.putBoolean(IS_FIRST_SHOW, false);
        goActivity(AppStartActivity.class);
        finish();
    }
}
