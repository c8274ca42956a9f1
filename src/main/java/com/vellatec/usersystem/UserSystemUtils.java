/*
 * Manages the signed-in user's account data. Each account method takes the LoginUser cached in
 * ApplicationLL and changes its coins, experience, VIP or spending fields. It sends the change to
 * the Bmob backend with update and stores the object back as the cached user. The check methods
 * (login, VIP, ad access, first-run agreement) send the user to the login, recharge or agreement
 * screens through Intents and LDialog prompts. Login state is kept in shared preferences under
 * SP_BASE_NAME: autoLogin reads the stored account, password and auto-login flag, and
 * needLoginAgain clears the cached user and that flag. Most account methods do nothing when no
 * user is cached.
 */
package com.vellatec.usersystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.lxj.xpopup.R;
import com.vellatec.constant.IConstant;
import com.vellatec.constant.NameData;
import com.vellatec.constant.OnLoadDataListener;
import com.vellatec.entity.OrderInfo;
import com.vellatec.personalitysignin.A3Activity;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.util.DevicesUtil;
import com.vellatec.platform.util.PkgUtil;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.AppMetaDataUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.utils.MoneyUtils;
import com.vellatec.platform.utils.SPUtils;
import com.vellatec.platform.widget.dailog.LDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SP_BASE_NAME is used here without a qualifier, so it comes from the implemented IConstant.
 * jumpToPay reaches an instance through ApplicationLL.getUserSystemUtils() rather than through
 * this.
 */
public class UserSystemUtils implements IConstant {

    public static final String TAG = "USLoginActivity";

    public static final String TASK_TAG_BOX_FIRST = "task_tag_box_first";
    public static final String TASK_TAG_BOX_SECOND = "task_tag_box_second";
    //每日任务标记:每次读取时按当天日期生成,跨过零点后换成新一天的标记
    public static String taskTagSign() { return MoneyUtils.getCurTimeInt() + "_sign"; }
    /**
     * This key has no day prefix, unlike the dated task tags, so the value stored under it does
     * not change when the day changes.
     */
    public static final String TASK_TAG_COMMENT = "task_comment";
    public static String taskTagPublish() { return MoneyUtils.getCurTimeInt() + "_publish"; }
    public static String updateNickNameChance() { return MoneyUtils.getCurTimeInt() + "_update_nickname"; }
    public static String taskTagShare() { return MoneyUtils.getCurTimeInt() + "_share"; }
    public static String taskTagVideo() { return MoneyUtils.getCurTimeInt() + "_look_video"; }
    public static final String NO_AGREE_TIP = "你没有同意相关协议和使用读取存储和保存图片相关的权限所以无法进行这项操作，如需使用请重新打开软件先同意相关协议和权限...";
    public static final String NO_AGREE_OK = "马上去同意";
    public static final String NO_AGREE_CANCEL = "不同意";
    /**
     * Built when the instance is created, so ApplicationLL.getContext() must already return a
     * context by then.
     */
    private SPUtils spUtils = new SPUtils(ApplicationLL.getContext(), SP_BASE_NAME);

    /**
     * Rebuilds the preferences wrapper if the field is null. checkIsFirstShow relies on this
     * getter being called before its click handler uses the spUtils field directly.
     */
    public SPUtils getSpUtils() {
        if (spUtils == null) {
            spUtils = new SPUtils(ApplicationLL.getContext(), SP_BASE_NAME);
        }
        return spUtils;
    }

    //APP用户协议地址
    public static final String APP_USER_URL = "http://www.app-host.example/AppHtml/agreement.html";
    //APP隐私声明地址
    public static final String APP_PRIVACY_URL = "http://www.app-host.example/AppHtml/privacy.html";

    @NonNull
    public String getSafeCodeString(String decryptCode) {
        String encodeString_Padding = "0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@.";
        // Three positions are drawn independently, so the begin, middle and end characters may
        // repeat.
        int randomPositionBegin = NameData.getInstance().getRandomNumber(encodeString_Padding.length());
        int randomPositionMiddle = NameData.getInstance().getRandomNumber(encodeString_Padding.length());
        int randomPositionEnd = NameData.getInstance().getRandomNumber(encodeString_Padding.length());
        String begin3String = "" + encodeString_Padding.charAt(randomPositionBegin);
        String middleString = "" + encodeString_Padding.charAt(randomPositionMiddle);
        String end3String = "" + encodeString_Padding.charAt(randomPositionEnd);
        String realCode = decryptCode;

        String appendBegin = "";
        for (int i = realCode.length() - 1; i >= 0; i--) {
            appendBegin += realCode.charAt(i);
            // After the middle character is added the length is four and keeps growing, so this
            // test matches only once.
            if (appendBegin.length() == 3) {
                appendBegin += middleString;
            }
        }

        appendBegin = begin3String + appendBegin + end3String;

        return appendBegin;
    }

    /**
     * Preference keys read by autoLogin. IS_AUTO_LOGIN is also written false by needLoginAgain.
     */
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String LOGIN_PASSWORD = "login_password";
    public static final String IS_AUTO_LOGIN = "is_auto_login";

    /**
     * Adds the same amount to both integral and experience, so a negative amount lowers both. The
     * cached user is replaced right after the update is sent, without waiting for the server; the
     * listener is called from the update callback.
     */
    public void updateUserIntegral(final float integral, final OnLoadDataListener onLoadDataListener) {

        final LoginUser loginUser = ApplicationLL.instance.getLoginUser();
        if (loginUser != null) {
            loginUser.integral += integral;
            loginUser.experience += integral;
            loginUser.update(loginUser.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    LogUtil.e("Face", "用户签名币变动!" + integral);
                    if (onLoadDataListener != null) {
                        onLoadDataListener.loadSuccess();
                    }
                }
            });

            ApplicationLL.instance.setLoginUser(loginUser);
        }
    }

    /**
     * Fixed charge of 50 coins, used by verificationUser when a non-VIP user passes the ad check.
     */
    public void spentUserIntegral() {
        final LoginUser loginUser = ApplicationLL.instance.getLoginUser();

        if (loginUser != null) {
            loginUser.integral -= 50.0F;
            loginUser.update(loginUser.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    LogUtil.e("Face", "用户币变动!");
                }
            });
            ApplicationLL.instance.setLoginUser(loginUser);
        }
    }

    /**
     * Marks the user VIP, adds coins, adds buyVipDay to remainUseDay and adds money to spentMoney.
     * It then sets the cached user twice: once right away, and again inside the update callback
     * before notifying the listener.
     */
    public void toBeVip(final double money, int buyVipDay, final OnLoadDataListener onLoadDataListener) {
        final LoginUser loginUser = ApplicationLL.instance.getLoginUser();

        if (loginUser != null) {
            loginUser.setVip(true);
            if (money > 20) {
                loginUser.integral += 9999.0F;
            } else {
                loginUser.integral += 9999.0F;
            }
            loginUser.remainUseDay += buyVipDay;
            loginUser.spentMoney += money;
            loginUser.update(loginUser.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    ApplicationLL.instance.setLoginUser(loginUser);
                    LogUtil.e("Face", "用户成功成为Vip,花费!" + money);
                    if (onLoadDataListener != null) {
                        onLoadDataListener.loadSuccess();
                    }
                }
            });
            ApplicationLL.instance.setLoginUser(loginUser);
        }
    }

    /**
     * Trades 1000 coins for VIP. Only after the server update returns does it record an order
     * through the one-argument createOrderId, which logs a 31-day exchange.
     */
    public void toBeVipExchange(final OnLoadDataListener onLoadDataListener) {
        final LoginUser loginUser = ApplicationLL.instance.getLoginUser();

        if (loginUser != null) {
            loginUser.setVip(true);
            loginUser.integral -= 1000.0F;
            loginUser.update(loginUser.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    ApplicationLL.instance.setLoginUser(loginUser);
                    createOrderId(loginUser);
                    LogUtil.e("Face", "用户兑换成功成为Vip!");
                    if (onLoadDataListener != null) {
                        onLoadDataListener.loadSuccess();
                    }
                }
            });
            ApplicationLL.instance.setLoginUser(loginUser);
        }
    }

    /**
     * The early return already covers a null user, so the later null test always passes. The
     * integral is cast to float to match the float coin field.
     */
    public void buyIntegral(double money, int integral) {
        final LoginUser loginUser = ApplicationLL.instance.getLoginUser();
        if (loginUser == null) {
            return;
        }
        if (loginUser != null) {
            loginUser.spentMoney += money;
            loginUser.integral += (float) integral;
            loginUser.update(loginUser.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    LogUtil.e("Face", "用户币变动!");
                }
            });
            ApplicationLL.instance.setLoginUser(loginUser);
        }
    }

    /**
     * headUrl must not be null because equals is called on it; an unchanged URL skips the update
     * entirely. The new URL is written to the cached object before the request, and on error the
     * same object gets the old URL back.
     */
    public void updateUserHead(final Context mContext, final String headUrl, final OnUpdateHeadListener onUpdateHeadListener) {
        final LoginUser loginUser = ApplicationLL.instance.getLoginUser();

        if (loginUser != null && !headUrl.equals(loginUser.headImageUrl)) {
            final String oldHeadUrl = loginUser.headImageUrl;
            loginUser.headImageUrl = headUrl;
            loginUser.update(loginUser.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    if (e != null) {
                        loginUser.headImageUrl = oldHeadUrl;
                        AlertUtil.showLong(mContext, "更新头像失败，请稍后再试!");
                        return;
                    }
                    AlertUtil.showLong(mContext, "更新头像成功!");
                    LogUtil.e("Face", "用户成功更新头像");
                    if (onUpdateHeadListener != null) {
                        onUpdateHeadListener.success();
                    }
                }
            });
            ApplicationLL.instance.setLoginUser(loginUser);
        }
    }

    /**
     * Order record for the coin-to-VIP exchange, with fixed values: money 1.0, 31 days and isZfb
     * true. The imei field holds the user's object id. The save callback ignores both result and
     * error.
     */
    private void createOrderId(LoginUser loginUser) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.oderId = "2222222222222";
        orderInfo.orderStatus = "成功兑换";
        orderInfo.money = 1.0;
        orderInfo.buyVipDay = 31;
        orderInfo.isZfb = true;
        orderInfo.descript = "金币兑换月Vip";
        orderInfo.downloadChannel = SystemConst.CONFIG_VERSION;
        orderInfo.nickName = loginUser != null ? loginUser.nickName : NameData.getInstance().getRandomName();
        orderInfo.imei = loginUser.getObjectId();
        orderInfo.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {

            }
        });
    }

    /**
     * Order record with a caller-supplied description, amount and days, and isZfb false. A missing
     * nickname is replaced by a random name from NameData.
     */
    private void createOrderId(LoginUser loginUser, String descript, double money, int buyVipDay) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.oderId = "2222222222222";
        orderInfo.orderStatus = "成功兑换";
        orderInfo.money = money;
        orderInfo.buyVipDay = buyVipDay;
        orderInfo.isZfb = false;
        orderInfo.descript = descript;
        orderInfo.downloadChannel = SystemConst.CONFIG_VERSION;
        orderInfo.nickName = loginUser.nickName != null ? loginUser.nickName : NameData.getInstance().getRandomName();
        orderInfo.imei = loginUser.getObjectId();
        orderInfo.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {

            }
        });
    }

    /**
     * Adding raises integral and experience, while subtracting lowers only integral. It changes
     * the cached object in place and does not call setLoginUser.
     */
    public void updateUserScore(boolean isAdd, int score) {
        final LoginUser loginUser = ApplicationLL.instance.getLoginUser();
        if (loginUser != null) {
            if (isAdd) {
                loginUser.integral += score;
                loginUser.experience += score;
            } else {
                loginUser.integral -= score;
            }
            loginUser.update(loginUser.getObjectId(), new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    LogUtil.e("Face", "更新成功:");
                }
            });
        }
    }

    //查询广告是开是关;_验证用户是否有权限看广告
    public boolean verificationUser() {
        // With ads closed, every caller passes. With ads open, a VIP passes for free, and a
        // non-VIP needs strictly more than 50 coins, which spentUserIntegral then charges. For
        // example, 60 coins pass and leave 10, while exactly 50 fails.
        if (SystemConst.adIsOpen) {
            LoginUser loginUser = ApplicationLL.instance.getLoginUser();
            if (loginUser.isVip || loginUser.integral > 50.0F) {
                if (!loginUser.isVip) {
                    spentUserIntegral();
                }
                //验证通过,不再看广告
                return true;
            }
            //没有权限看广告
            return false;
        } else {
            //没看广告直接放行
            return true;
        }
    }

    //弹出付费dialog
    public void showFreeDialog(final Activity mActivity, String msg) {
        // The cancel label comes from the library's R, while the other texts come from the app's
        // own R.
        String cancelString = mActivity.getResources().getString(R.string.cancel);
        LDialog.openMessageDialog(mActivity.getResources().getString(com.vellatec.personalitysignin.R.string.vip_ok), cancelString, msg, mActivity.getResources().getString(com.vellatec.personalitysignin.R.string.vip_spent_tip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two buttons are told apart by view id. The confirm button closes the dialog
                // before jumpToPay opens the recharge screen.
                switch (v.getId()) {
                    case com.vellatec.personalitysignin.R.id.cancleView: {
                        LDialog.closeLDialog();
                        break;
                    }
                    case com.vellatec.personalitysignin.R.id.okView: {
                        LDialog.closeLDialog();
                        jumpToPay(mActivity);
                        break;
                    }
                }
            }
        }, mActivity);
        // The cancel setting is applied after openMessageDialog, so it acts on the dialog just
        // opened.
        LDialog.setLDialogCancel(false);
    }

    private void jumpToPay(Activity activity) {
        // The login check itself opens the login screen when no user is cached, so the recharge
        // page opens only for a signed-in user.
        if (ApplicationLL.getUserSystemUtils().checkUserLoginStatus(activity)) {
            activity.startActivity(new Intent(activity, A3Activity.class));//充值页面
        }
    }

    /**
     * Closed ads count as VIP for every user. Otherwise only a cached user with isVip set passes.
     */
    public boolean checkIsVip() {
        LoginUser loginUser = ApplicationLL.instance.getLoginUser();
        if (!SystemConst.adIsOpen) {
            return true;
        }
        if (SystemConst.adIsOpen && loginUser != null && loginUser.isVip) {
            return true;
        }
        //检测不是VIP用户
        return false;
    }

    /**
     * True once the cached user has spent more than 1. For example, 9.9 passes and 1.0 does not.
     */
    public boolean checkIsOpenVipOld() {
        if ((ApplicationLL.instance.getLoginUser() != null && ApplicationLL.instance.getLoginUser().spentMoney > 1)) {
            return true;
        }
        return false;
    }


    /**
     * Runs only when a preferences wrapper is given and no user is cached yet. The auto-login flag
     * defaults to true, and both stored account and password must be non-empty. loadStart is
     * called only when a login is attempted, and loadEnd follows on both the success and failure
     * paths.
     */
    public void autoLogin(final Context mContext, final SPUtils spUtils, final OnNetLoadDataListener onNetLoadDataListener) {
        final LoginUser loginUser = ApplicationLL.instance.getLoginUser();
        if (spUtils != null && loginUser == null) {
            boolean isAutoLogin = spUtils.getBoolean(IS_AUTO_LOGIN, true);
            String userAccount = spUtils.getString(LOGIN_ACCOUNT);
            String userPassword = spUtils.getString(LOGIN_PASSWORD);
            if (!TextUtils.isEmpty(userAccount) && !TextUtils.isEmpty(userPassword) && isAutoLogin) {

                if (onNetLoadDataListener != null) {
                    onNetLoadDataListener.loadStart();
                }

                final LoginUser user = new LoginUser();
                user.setUsername(userAccount);
                user.setPassword(userPassword);
                user.login(new SaveListener<LoginUser>() {
                    @Override
                    public void done(LoginUser bmobUser, BmobException e) {
                        if (e == null) {
                            // Uses the SDK's current user after login rather than the bmobUser
                            // argument. It updates the use count, channel, app version and a
                            // "phoneName_phoneType" device string.
                            final LoginUser currentLoginUser = LoginUser.getCurrentUser(LoginUser.class);
                            currentLoginUser.useCounts++;
                            currentLoginUser.downloadChannel = AppMetaDataUtil.getYMChannel(mContext);
                            currentLoginUser.currentVersion = PkgUtil.getAppVersionName(mContext);
                            currentLoginUser.mobileName = DevicesUtil.getPhoneName() + "_" + DevicesUtil.getPhoneType();
                            // Runs before the update below, so a repaired VIP flag and spending
                            // are already on the object that update sends.
                            sysCheckVipIsLost(currentLoginUser, spUtils);
                            currentLoginUser.update(new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    // The user is cached only inside the update callback, so
                                    // loadEnd comes after ApplicationLL holds the logged-in user.
                                    ApplicationLL.instance.setLoginUser(currentLoginUser);
                                    LogUtil.e("Face", "自动登录成功");
                                    if (onNetLoadDataListener != null) {
                                        onNetLoadDataListener.loadEnd();
                                    }
                                }
                            });
                        } else {
                            if (onNetLoadDataListener != null) {
                                onNetLoadDataListener.loadEnd();
                            }
                            LogUtil.e("Face", "自动登录失败，请检查账号密码是否正确！");
                        }
                    }
                });
            }
        }
    }

    //微信掉单重试
    public void sysCheckVipIsLost(final LoginUser currentLoginUser, SPUtils mSpUtils) {
        // Looks at the stored pay_result_flag. When a payment is recorded but the user is not VIP,
        // it sets VIP, adds 9.9 to spending and, once the update returns, records a 365-day order.
        // In every other case it resets the flag to false.
        if (mSpUtils != null && currentLoginUser != null) {
            boolean payResult = mSpUtils.getBoolean("pay_result_flag", false);
            if (payResult && !currentLoginUser.isVip) {//支付成功但是没有标注为Vip..,进入系统修复掉单
                final String description = "微信掉单暂补月卡";
                currentLoginUser.isVip = true;
                currentLoginUser.spentMoney += 9.9;//充值月卡到账
                currentLoginUser.update(new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        createOrderId(currentLoginUser, description, 9.9, 365);
                    }
                });
            } else {
                mSpUtils.putBoolean("pay_result_flag", false);
            }
        }
    }

    public void needLoginAgain(Context mContext) {
        // Clearing the cached user and turning auto-login off keeps autoLogin from signing back in
        // with the stored credentials.
        ApplicationLL.instance.setLoginUser(null);

        SPUtils utils = new SPUtils(mContext, SP_BASE_NAME);
        utils.putBoolean(IS_AUTO_LOGIN, false);//清除自动登录标记
        //未登录,请先登录
        Intent intent = new Intent(mContext, USLoginActivity.class);
        // NEW_TASK is set because mContext may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }

    //未登录,请先登录
    public void needLogin(Context mContext) {
        Intent intent = new Intent(mContext, USLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    //检测是否是第一次使用
    public boolean checkIsFirstShow(final Activity mActivity) {
        // IS_FIRST_SHOW defaults to false, so a device with no stored value skips the prompt.
        boolean isFirstShow = getSpUtils().getBoolean(USFirstAlertActivity.IS_FIRST_SHOW, false);
        if (isFirstShow) {
            LDialog.openMessageDialog(NO_AGREE_OK, NO_AGREE_CANCEL, "温馨提示", NO_AGREE_TIP, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case com.vellatec.personalitysignin.R.id.cancleView: {
                            LDialog.closeLDialog();
                            break;
                        }
                        case com.vellatec.personalitysignin.R.id.okView: {
                            LDialog.closeLDialog();
                            // On confirm, IS_CAN_SHOW is reset to 0 before the agreement screen
                            // opens again.
                            spUtils.putInt(USFirstAlertActivity.IS_CAN_SHOW, 0);
                            Intent intent = new Intent(mActivity, USFirstAlertActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivity.startActivity(intent);
                            break;
                        }
                    }
                }
            }, mActivity);
            // Returns as soon as the dialog is shown, before the user answers, so callers should
            // stop the blocked action when this is true.
            return true;
        } else {
            return false;
        }
    }

    //检测用户登录状态
    public boolean checkUserLoginStatus(Context mContext) {
        // With no cached user it opens the login screen, shows a long toast and returns false.
        if (ApplicationLL.instance.getLoginUser() == null) {
            needLogin(mContext);
            AlertUtil.showLong(mContext, "使用需要先登录噢，快去登录吧！(选择QQ授权登录只需一键操作很快的哦)");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Timestamps use yyyyMMddHHmmssSSS, which is 17 digits. With a cached user the name is
     * "draw_<objectId>_<timestamp>.png"; without one it is "draw<timestamp>.png", with no
     * underscores.
     */
    public String getCurrentUserFileNameNow(String prefix, String suffixName) {
        LoginUser loginUser = ApplicationLL.instance.getLoginUser();
        String timeString = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        String fileDefaultName = prefix + timeString
                + suffixName;
        if (loginUser != null) {
            fileDefaultName = prefix + "_" + loginUser.getObjectId() + "_" + timeString
                    + suffixName;
        }
        return fileDefaultName;
    }

    public String getCurrentUserFileNameNowUseDrawPng() {
        return getCurrentUserFileNameNow("draw", ".png");
    }

    public String getCurrentUserFileNameNowUseDrawJpg() {
        return getCurrentUserFileNameNow("yljt", ".jpg");
    }

    /**
     * Callback for updateUserHead, called only after the server confirms the new head image.
     */
    public interface OnUpdateHeadListener {
        void success();
    }
}
