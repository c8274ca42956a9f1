/*
 * Runs the settings screen: it shows the app version and sends each row to account management,
 * feedback, the two web agreements, the app store rating or logout. Logout calls
 * userSystemUtils.needLoginAgain only after the user confirms the XPopup dialog, and then closes
 * the screen. Every other row opens its target and leaves this screen open.
 */
package com.vellatec.usersystem;

import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.base.ABaseActivity;
import com.vellatec.platform.utils.AppInstallationUtil;
import com.vellatec.platform.utils.AppUtils;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;

public class USSettingActivity extends ABaseActivity {

    @ViewInject(R.id.tvVersionName)
    public TextView tvVersionName;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_setting);
        initHeaderView();
        enableBack();
        setTitle("设置");

        // The version name is read once from the package info when the screen is built.
        tvVersionName.setText("版本号:" + AppUtils.getAppInfo(mActivity).getVersionName());
    }

    @OnClick({R.id.tvAccountOut,R.id.tvSetting1,R.id.tvSetting2,R.id.tvSetting3,R.id.tvSetting4,R.id.tvLoginExit})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.tvAccountOut:
                goActivity(USAccountManageActivity.class);
                break;
            case R.id.tvSetting1://意见反馈
                goActivity(USFeedBackActivity.class);
                break;
            case R.id.tvSetting2://隐私协议
                pageJumpUtils.jumpToH5Web("http://www.appsite.example/AppHtml/gxqmdsAppYscl.html","隐私协议");
                break;
            case R.id.tvSetting3://用户协议
                pageJumpUtils.jumpToH5Web("http://www.appsite.example/AppHtml/gxqmdsAppYhzcxy.html","用户注册协议");
                break;
            case R.id.tvSetting4://应用商店评价
                AppInstallationUtil.pingjiaMyApp(mActivity);
                break;
            case R.id.tvLoginExit://退出登录
                // If the dialog is dismissed without confirming, nothing changes and the user
                // stays signed in.
                new XPopup.Builder(mActivity)
                        .asConfirm("温馨提示","确定要退出当前的账号吗？", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The logout call comes before finish; closing this screen alone
                                // does not sign the user out.
                                userSystemUtils.needLoginAgain(mActivity);
                                finish();
                            }
                        }).show();

                break;

        }
    }
}
