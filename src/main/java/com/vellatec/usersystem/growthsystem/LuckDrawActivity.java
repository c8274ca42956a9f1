/*
 * Shows a nine-card draw screen in which the user flips one card to receive integral points, and
 * lets the user exchange integral for VIP. The reward level is drawn once in addViewIntoContent
 * and shared by every card, so all cards hide the same colour and amount. A flip runs the
 * right-out animation on the front and the left-in animation on the back. Their listeners colour
 * the back by level and, once the flip ends, send the award. A successful award stores the sign
 * flag in preferences, refreshes the header and shows a tip. The stored flag and mIsShowBack both
 * stop further flips.
 */
package com.vellatec.usersystem.growthsystem;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatec.constant.OnLoadDataListener;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.base.ABaseActivity;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.SizeUtils;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.usersystem.LoginUser;
import com.vellatec.usersystem.UserSystemUtils;

import java.util.ArrayList;

/**
 * 功能：抽奖
 */
public class LuckDrawActivity extends ABaseActivity {

    @ViewInject(R.id.mine_user_vip)
    private ImageView mine_user_vip;
    @ViewInject(R.id.tvMineInteger)
    public TextView tvMineInteger;
    @ViewInject(R.id.tvTodaySign)
    public TextView tvTodaySign;
    @ViewInject(R.id.tvSureExchange)
    public TextView tvSureExchange;
    @ViewInject(R.id.lLCardLayout)
    public LinearLayout lLCardLayout;

    private GrowthData growthData;

    /**
     * Shared by all nine cards, so after any one card flips no other card can flip for the life of
     * this activity.
     */
    private boolean mIsShowBack = false;

    /**
     * Fixed before the cards are built; getInteger is (luckDrawLevel + 1) * 2 points.
     */
    private int luckDrawLevel = 0;
    private int getInteger = 0;
    /**
     * Loaded from preferences at setup and set true only after the award is saved, so a signed
     * user gets an alert instead of a flip.
     */
    private boolean isSign = false;

    /**
     * The order matters: growthData must exist before the level is drawn, and getInteger must be
     * set before initView writes it onto every card back.
     */
    @Override
    public void addViewIntoContent() {
        addView(R.layout.growth_system_today_sign);
        initHeaderView();

        enableBack();
        growthData = new GrowthData(mActivity);
        isSign = spUtils.getBoolean(UserSystemUtils.taskTagSign(), false);

        tvTitle.setText(resources.getString(R.string.luck_draw_card_title));
        setRightTitle(resources.getString(R.string.get_score_type));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertUtil.showDialogAlert(mActivity, getString(R.string.reward_score_tip));
            }
        });
        refreshSignStatus();
        luckDrawLevel = growthData.getRandomLevel();
        // For example, level 3 gives (3 + 1) * 2 = 8 points, and level 0 gives 2.
        getInteger = (luckDrawLevel + 1) * 2;

        DisplayMetrics display = resources.getDisplayMetrics();
        int screenWidth = display.widthPixels;
        int space = SizeUtils.dp2px(mActivity, 20);
        // Subtracts three 20dp gaps and divides by four. At density 3 on a 1080px screen, space is
        // 60, so the width is (1080 - 180) / 4 = 225 and the height is 4 * 225 / 3 = 300.
        int ImageWidth = (screenWidth - (space * 3)) / 4;
        int ImageHeight = 4 * ImageWidth / 3;
        LinearLayout.LayoutParams LLP;

        // Builds three centred rows of three cards. Each card is kept in viewCache in row order.
        for (int i = 0; i < 3; i++) {
            LinearLayout ll = new LinearLayout(mActivity);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER_HORIZONTAL);

            for (int j = 0; j < 3; j++) {
                View itemCardView = getLayoutInflater().inflate(R.layout.growth_system_luck_draw_card, null);
                LLP = new LinearLayout.LayoutParams(ImageWidth,ImageHeight);
                ll.addView(itemCardView, j, LLP);
                viewCache.add(itemCardView);
            }
            lLCardLayout.addView(ll);
        }
        for (int i = 0; i < viewCache.size(); i++) {
            initView(viewCache.get(i));
        }
    }

    /**
     * Field initializers run when the object is constructed, before any lifecycle callback, so
     * this list exists when addViewIntoContent fills it.
     */
    private ArrayList<View> viewCache = new ArrayList<View>();

    /**
     * Each card loads its own pair of AnimatorSets, so the listeners added in setAnimators and the
     * targets set in flipCard belong to that card alone.
     */
    private void initView(View view) {
        FrameLayout mCardMainContainer = (FrameLayout) view.findViewById(R.id.card_main_container);
        final LinearLayout mCardFontContainer = (LinearLayout) view.findViewById(R.id.card_font_container);
        final LinearLayout mCardBackContainer = (LinearLayout) view.findViewById(R.id.card_back_container);
        TextView tvLuckDrawFront = (TextView) view.findViewById(R.id.tvLuckDrawFront);
        TextView tvLuckDrawBack = (TextView) view.findViewById(R.id.tvLuckDrawBack);

        final AnimatorSet mRightOutAnimatorSet = (AnimatorSet) AnimatorInflater
                .loadAnimator(LuckDrawActivity.this, R.animator.anim_right_out);
        final AnimatorSet mLeftInAnimatorSet = (AnimatorSet) AnimatorInflater
                .loadAnimator(LuckDrawActivity.this, R.animator.anim_left_in);

        tvLuckDrawBack.setText("" + getInteger + resources.getString(R.string.gold_name));
        setAnimators(mCardMainContainer, mCardBackContainer, tvLuckDrawBack, mRightOutAnimatorSet, mLeftInAnimatorSet);
        setCameraDistance(mCardFontContainer, mCardBackContainer);

        mCardMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at click time, so a card cannot flip after the award has been saved
                // during this visit.
                if (isSign) {
                    AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.luck_draw_card_sign_title));
                } else {
                    flipCard(mCardFontContainer, mCardBackContainer, mRightOutAnimatorSet, mLeftInAnimatorSet);
                }
            }
        });
    }

    /**
     * Updates the header from the logged-in user and isSign. With no user, the integral text and
     * VIP icon keep their previous content.
     */
    private void refreshSignStatus() {
        LoginUser user = ApplicationLL.instance.getLoginUser();
        if (user != null) {
            tvMineInteger.setText(resources.getString(R.string.mine_title) + resources.getString(R.string.mine_integral) + ":" + user.integral);
            if (user.isVip) {
                mine_user_vip.setImageResource(R.drawable.icon_vip);
            } else {
                mine_user_vip.setImageResource(R.drawable.icon_vip_no);
            }
        }
        if (isSign) {
            tvTodaySign.setText(resources.getString(R.string.luck_draw_card_sign_title));
        } else {
            tvTodaySign.setText(resources.getString(R.string.luck_draw_card_luck_title));
        }
    }

    /**
     * The right-out start disables the card and paints the back. The left-in end re-enables the
     * card and requests the award.
     */
    private void setAnimators(final FrameLayout mCardMainContainer, final LinearLayout mCardBackContainer, final TextView tvLuckDrawBack, final AnimatorSet rightOutSet, final AnimatorSet leftInSet) {
        rightOutSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mCardMainContainer.setClickable(false);

                // With a zero stroke width the stroke is invisible; fill and stroke share the
                // level colour on a 10dp-rounded rectangle.
                int strokeColorWidth = SizeUtils.dp2px(mActivity, 0);
                int strokeColorRound = SizeUtils.dp2px(mActivity, 10);
                int strokeColor = growthData.getColorI(luckDrawLevel);
                int fillColor = growthData.getColorI(luckDrawLevel);

                GradientDrawable gd = new GradientDrawable();//创建drawable
                gd.setColor(fillColor);
                gd.setCornerRadius(strokeColorRound);
                gd.setStroke(strokeColorWidth, strokeColor);
                mCardBackContainer.setBackgroundDrawable(gd);
            }
        });

        leftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCardMainContainer.setClickable(true);
                // Only the success callback is handled, so the flag is stored, the header
                // refreshed and the tip shown only after the server-side update reports success.
                userSystemUtils.updateUserIntegral(getInteger, new OnLoadDataListener() {
                    @Override
                    public void loadSuccess() {
                        spUtils.putBoolean(UserSystemUtils.taskTagSign(), true);
                        isSign = true;
                        refreshSignStatus();
                        AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.luck_draw_card_get_tip, growthData.getColorName(luckDrawLevel), "" + getInteger));
                    }
                });
            }
        });
    }

    private void setCameraDistance(LinearLayout mCardFontContainer, LinearLayout mCardBackContainer) {
        // Scales a fixed distance by screen density, so the rotation keeps the same perspective on
        // every screen and the flipping card does not distort toward the viewer.
        float distance = 16000 * getResources().getDisplayMetrics().density;

        mCardFontContainer.setCameraDistance(distance);
        mCardBackContainer.setCameraDistance(distance);
    }

    /**
     * Targets are bound at flip time and both sets start together, so the front rotates out while
     * the back rotates in.
     */
    private void flipCard(LinearLayout mCardFontContainer, LinearLayout mCardBackContainer, AnimatorSet rightOutSet, AnimatorSet leftInSet) {
        if (!mIsShowBack) {
            rightOutSet.setTarget(mCardFontContainer);
            leftInSet.setTarget(mCardBackContainer);
            rightOutSet.start();
            leftInSet.start();
            mIsShowBack = true;
        }
    }

    /**
     * Asks a logged-out user to log in. A non-VIP user is exchanged only when holding at least
     * 1000 integral, so 999 shows the failure tip. An existing VIP gets a notice instead.
     */
    @OnClick({R.id.tvSureExchange})
    private void onClick(View view) {
        if (view.getId() == R.id.tvSureExchange) {
            LoginUser user = ApplicationLL.instance.getLoginUser();
            if (user == null) {
                userSystemUtils.needLogin(mActivity);
            } else {
                if (!user.isVip) {
                    if (user.integral < 1000) {
                        AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_exchange_failed_tip));
                    } else {
                        userSystemUtils.toBeVipExchange(new OnLoadDataListener() {
                            @Override
                            public void loadSuccess() {
                                // Redraws the header after a successful exchange so the VIP icon
                                // and integral reflect the new state.
                                refreshSignStatus();
                                AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_exchange_success_tip));
                            }
                        });
                    }
                } else {
                    AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_exchange_has_one_tip));
                }
            }
        }
    }
}
