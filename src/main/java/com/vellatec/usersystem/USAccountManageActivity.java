/*
 * Shows the current account's name, creation time, nickname and VIP badge, and lets the user
 * delete that account. A tap on the delete button passes through up to two confirmations before
 * LoginUser.delete is called with the account's object id: one only for paying VIPs, and one for
 * everyone. On success a non-cancelable dialog leads through the re-login step and closes this
 * screen and the settings screen. On failure only an alert is shown.
 */
package com.vellatec.usersystem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.base.ABaseActivity;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.AppManager;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LDialog;

public class USAccountManageActivity extends ABaseActivity {
    @ViewInject(R.id.tvAccountNickName)
    public TextView tvAccountNickName;
    @ViewInject(R.id.tvAccountNumber)
    public TextView tvAccountNumber;
    @ViewInject(R.id.tvAccountTime)
    public TextView tvAccountTime;
    @ViewInject(R.id.ivAccountVip)
    public ImageView ivAccountVip;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_account_manage);
        initHeaderView();
        enableBack();
        setTitle("账号注销");
        setRightTitle("设置");
        // When no user is logged in, nothing is filled in and the layout keeps its default texts.
        LoginUser loginUser = ApplicationLL.instance.getLoginUser();
        if (loginUser != null) {
            tvAccountNumber.setText("" + loginUser.getUsername());
            // A username longer than USLoginActivity.ACCOUNT_MAX_LENGTH is replaced by a
            // QQ-authorized login label after first being set.
            if (loginUser.getUsername().length() > USLoginActivity.ACCOUNT_MAX_LENGTH) {
                tvAccountNumber.setText("QQ授权登录");
            }
            tvAccountTime.setText("" + loginUser.getCreatedAt());
            tvAccountNickName.setText("" + loginUser.getNickName());
            // Reads the public field directly; the badge image depends only on the VIP flag.
            if (loginUser.isVip) {
                ivAccountVip.setImageResource(R.drawable.icon_vip);
            } else {
                ivAccountVip.setImageResource(R.drawable.icon_vip_no);
            }
        }
    }

    @OnClick({R.id.tvAccountOut})
    private void onClick(View view) {
        if (view.getId() == R.id.tvAccountOut) {
            LoginUser loginUser = ApplicationLL.instance.getLoginUser();
            if (loginUser != null) {
                // The extra warning needs both conditions. A VIP with spentMoney 1.0 skips it and
                // goes straight to the shared confirmation, while one with 1.5 sees it first.
                // Cancel only closes the warning; OK closes it and continues to deleteAccountOut.
                if (loginUser.isVip && loginUser.spentMoney > 1) {
                    LDialog.openMessageDialog("你是尊贵的VIP用户，您确定要注销账号吗（账号被注销后将无法使用，请考虑清楚确定后再做选择）！",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.cancleView:
                                            LDialog.closeLDialog();
                                            break;
                                        case R.id.okView:
                                            LDialog.closeLDialog();
                                            deleteAccountOut();
                                            break;
                                    }
                                }
                            }, mActivity);
                } else {
                    deleteAccountOut();
                }
            } else {
                // A missing user gets an error alert and no deletion.
                AlertUtil.showDialogAlert(mActivity, "账号登录信息有误，请稍后再试!");
            }
        }
    }

    /**
     * The user is read again from ApplicationLL at confirm time, so if no user is logged in by
     * then, confirming does nothing.
     */
    private void deleteAccountOut() {
        new XPopup.Builder(mActivity).asConfirm("温馨提示", "确定要注销删除这个账号吗（注销后你的账号将不复存在，不能登录使用了哦）？",
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        final LoginUser loginUser = ApplicationLL.instance.getLoginUser();
                        if (loginUser != null) {
                            // Deletion is asynchronous, and done receives a non-null exception on
                            // failure, which stops the flow after the alert.
                            loginUser.delete(loginUser.getObjectId(), new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if (e != null) {
                                        AlertUtil.showDialogAlert(mActivity, "注销失败，请稍后再试!");
                                        return;
                                    }
                                    LDialog.openMessageDialog("注销成功，你的账号相关数据已清除！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            switch (view.getId()) {
                                                case R.id.okView:
                                                    // The re-login handling runs first. Then the dialog
                                                    // is closed, and both this screen and
                                                    // USSettingActivity are finished through AppManager.
                                                    userSystemUtils.needLoginAgain(mActivity);
                                                    LDialog.closeLDialog();
                                                    AppManager.getAppManager().finishActivity(USAccountManageActivity.class);
                                                    AppManager.getAppManager().finishActivity(USSettingActivity.class);
                                                    break;
                                            }
                                        }
                                    }, mActivity);
                                    // Applied after the success dialog is opened; its OK handler
                                    // is the only path here that runs the re-login and finish
                                    // steps.
                                    LDialog.setLDialogCancel(false);
                                }
                            });
                        }
                    }
                }).show();
    }
}
