/*
 * Shows a top-up screen that offers a month VIP card and three coin packs, priced from the
 * constants below. A click first checks login, then builds an order id from the current time and
 * the user's objectId and passes the price to PayClient.pay. Only a paid result changes anything.
 * The VIP path sets PAY_RESULT_FLAG and calls toBeVip, and the coin path calls buyIntegral. Both
 * paths refresh the balance line afterwards.
 */
package com.vellatec.personalitysignin;

import android.view.View;
import android.widget.TextView;

import com.pay.PayClient;
import com.vellatec.constant.OnLoadDataListener;
import com.vellatec.personalitysignin.base.ABaseActivity;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.usersystem.LoginUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 充值页面：开通月卡会员或购买金币，经支付通道付款，付款成功后才记账
 */
public class A3Activity extends ABaseActivity {
    private static final double VIP_MONTH_MONEY = 9.9;
    private static final int VIP_MONTH_DAYS = 31;
    /**
     * 金币套餐：价格（元）与对应金币数
     */
    private static final double[] COIN_MONEY = {1, 6, 30};
    /**
     * Indexed in step with COIN_MONEY, and tvPayCoinN shows pack N, so pack 1 costs 6 and gives
     * 800 coins.
     */
    private static final int[] COIN_COUNT = {100, 800, 5000};

    @ViewInject(R.id.tvPayUserInfo)
    private TextView tvPayUserInfo;
    @ViewInject(R.id.tvPayVipMonth)
    private TextView tvPayVipMonth;
    @ViewInject(R.id.tvPayCoin0)
    private TextView tvPayCoin0;
    @ViewInject(R.id.tvPayCoin1)
    private TextView tvPayCoin1;
    @ViewInject(R.id.tvPayCoin2)
    private TextView tvPayCoin2;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_a3);
        initHeaderView();
        enableBack();
        setTitle("充值中心");
        // Shows ¥9.9 / 31天. The same two constants are later sent to PayClient and toBeVip, so the
        // label and the charge cannot drift apart.
        tvPayVipMonth.setText("开通月卡会员  ¥" + VIP_MONTH_MONEY + " / " + VIP_MONTH_DAYS + "天");
        TextView[] coinViews = {tvPayCoin0, tvPayCoin1, tvPayCoin2};
        for (int i = 0; i < coinViews.length; i++) {
            // The price is cast to int for the label, so 6.0 shows as ¥6.
            coinViews[i].setText(COIN_COUNT[i] + "金币  ¥" + (int) COIN_MONEY[i]);
        }
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        LoginUser user = application.getLoginUser();
        if (user == null) {
            tvPayUserInfo.setText("未登录");
            return;
        }
        // integral is cast to int, so the balance shows as a whole number of coins.
        tvPayUserInfo.setText("我的金币：" + (int) user.integral + "    " + (user.isVip ? "Vip会员" : "普通用户"));
    }

    @OnClick({R.id.tvPayVipMonth, R.id.tvPayCoin0, R.id.tvPayCoin1, R.id.tvPayCoin2})
    private void onClick(View view) {
        // Returns early when the login check fails. createOrderId reads
        // getLoginUser().getObjectId(), so every pay path runs only after this check passes.
        if (!ApplicationLL.getUserSystemUtils().checkUserLoginStatus(mActivity)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvPayVipMonth:
                payVip();
                break;
            case R.id.tvPayCoin0:
                payCoin(0);
                break;
            case R.id.tvPayCoin1:
                payCoin(1);
                break;
            case R.id.tvPayCoin2:
                payCoin(2);
                break;
        }
    }

    private String createOrderId() {
        // The pattern gives 17 digits down to the millisecond, followed by an underscore and the
        // user's objectId.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date())
                + "_" + application.getLoginUser().getObjectId();
    }

    private void payVip() {
        PayClient.pay(mActivity, createOrderId(), VIP_MONTH_MONEY, new PayClient.PayListener() {
            @Override
            public void onPayResult(boolean paid, String orderId) {
                // Any result with paid false only shows a toast. No local or server state is
                // touched.
                if (!paid) {
                    showUnpaid();
                    return;
                }
                // Recorded first: if the VIP flag never reaches the server, the next auto login
                // (UserSystemUtils.sysCheckVipIsLost) restores the month card.
                spUtils.putBoolean(PAY_RESULT_FLAG, true);
                // refreshUserInfo runs twice: once right away below, and again in loadSuccess
                // after toBeVip reports that the server change is done.
                userSystemUtils.toBeVip(VIP_MONTH_MONEY, VIP_MONTH_DAYS, new OnLoadDataListener() {
                    @Override
                    public void loadSuccess() {
                        refreshUserInfo();
                    }
                });
                AlertUtil.showShort(mActivity, "支付成功，已开通月卡会员！");
                refreshUserInfo();
            }
        });
    }

    private void payCoin(final int index) {
        // index selects both the price and the coin count from the two arrays, so index 2 charges
        // 30 and credits 5000.
        PayClient.pay(mActivity, createOrderId(), COIN_MONEY[index], new PayClient.PayListener() {
            @Override
            public void onPayResult(boolean paid, String orderId) {
                if (!paid) {
                    showUnpaid();
                    return;
                }
                // Coins are credited only after a paid result. Unlike the VIP path, no flag is
                // stored first.
                userSystemUtils.buyIntegral(COIN_MONEY[index], COIN_COUNT[index]);
                AlertUtil.showShort(mActivity, "支付成功，获得" + COIN_COUNT[index] + "金币！");
                refreshUserInfo();
            }
        });
    }

    private void showUnpaid() {
        AlertUtil.showShort(mActivity, "支付未完成，未做任何更改");
    }
}
