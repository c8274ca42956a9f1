/*
 * Abstract base for the app's activities: it creates shared helpers and binds a common header bar,
 * so subclasses can set the title, right-hand text, background and back action with one call each.
 * The overridden initApplicationData hook delegates to initApplication, which builds the helpers
 * and tints the status bar. initHeaderView must run after a layout holding the header ids is set,
 * and the setters only after it, because each setter does nothing while its view is still null.
 * checkIsForbideUse reads a global flag and shows an alert when use is blocked.
 */
package com.vellatec.personalitysignin.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatec.constant.IConstant;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.common.CommonBusiness;
import com.vellatec.personalitysignin.common.PageJumpUtils;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.common.BaseInjectActivity;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.SPUtils;
import com.vellatec.usersystem.UserSystemUtils;

/**
 * Description:(所有Activity的基类)
 */
public abstract class ABaseActivity extends BaseInjectActivity implements IConstant {
    protected ApplicationLL application;//application
    /**
     * headview部分
     */
    protected View headLayout;//头部根布局
    protected ImageView ivLeft, ivRight;//后左边按钮  右边按钮
    protected TextView tvTitle, tvRight;//标题  右边文字

    public CommonBusiness commonBusiness;//可重用方法集合

    public PageJumpUtils pageJumpUtils;//页面跳转工具类

    //sp存储工具类
    public SPUtils spUtils;
    public UserSystemUtils userSystemUtils;

    @Override
    public void initApplicationData() {
        initApplication();
    }
    /**
     * 初始化 Application
     */
    protected void initApplication() {
        // getApplication is cast to ApplicationLL, so an app running a different Application class
        // would throw ClassCastException here.
        application = ((ApplicationLL) getApplication());
        pageJumpUtils = new PageJumpUtils(this);
        commonBusiness = new CommonBusiness(this);
        // The store name comes from SP_BASE_NAME, inherited through IConstant, so every activity
        // built on this base opens the same named preferences.
        spUtils = new SPUtils(this, SP_BASE_NAME);
        userSystemUtils = new UserSystemUtils();
        // The status bar is tinted here, so each subclass gets the same colour without a call of
        // its own.
        setStatusBarColor(mActivity, R.color.cool_black);
    }

    /**
     * 初始化头部View
     */
    public void initHeaderView() {
        // findViewById returns null when the current layout lacks an id, and the setters below
        // check for null, so screens without a header ignore those calls.
        headLayout = findViewById(R.id.headLayout);
        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvRight = (TextView) findViewById(R.id.tvRight);
    }

    /**
     * 启用后退键
     */
    public void enableBack() {
        if (ivLeft != null) {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back button only finishes this screen and passes no result back.
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * Overrides Activity.setTitle to write into the header text view instead; with no header
     * bound, the call is dropped.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 设置右边文字标题
     */
    public void setRightTitle(CharSequence rightTitle) {
        if (tvRight != null) {
            // The text view is made visible whenever this is called; passing null still shows it,
            // just with no text.
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(rightTitle);
        }
    }

    /**
     * 设置标题栏背景颜色
     */
    public void setTitleBg(int color) {
        if (headLayout != null) {
            headLayout.setBackgroundColor(color);
        }
    }

    /**
     * 检测是否屏蔽使用
     */
    public boolean checkIsForbideUse() {
        // Returns true and shows the alert when the global flag is set, so callers should stop
        // their action on true; false means carry on, and no UI is shown.
        if (SystemConst.isForBidUse) {
            AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
            return true;
        }
        return false;
    }
}
