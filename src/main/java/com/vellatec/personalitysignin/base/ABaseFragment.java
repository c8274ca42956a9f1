/*
 * Abstract base for fragments that mirrors ABaseActivity: initCreateData fills the application
 * reference, an ORM database helper, and the page-jump and common-business helpers, all bound to
 * the host activity. initHeaderView takes the inflated fragment view, so it must run after
 * inflation, and it looks the header ids up in that view rather than in the activity. The title,
 * right-text, background and back setters act only on views that were found. The forbid check
 * shows the same alert as the activity version.
 */
package com.vellatec.personalitysignin.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatec.constant.IConstant;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.common.CommonBusiness;
import com.vellatec.personalitysignin.common.PageJumpUtils;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.common.BaseInjectFragment;
import com.vellatec.platform.util.database.ORMOpearationDao;
import com.vellatec.platform.utils.AlertUtil;

/**
 * 所有Fragment的基类
 */
public abstract class ABaseFragment extends BaseInjectFragment implements
        IConstant {

    protected ApplicationLL application = null;
    protected ORMOpearationDao ormOpearationDao = null;

    // head
    protected RelativeLayout rlHeadLayout;// 头部根布局
    protected ImageView ivLeft, ivRight;// 后左边按钮 右边按钮
    protected TextView tvTitle, tvRight;// 标题 右边文字

    public CommonBusiness commonBusiness; /** 模块可重用方法类 **/

    public PageJumpUtils pageJumpUtils;  /** 页面跳转工具类 **/

    @Override
    public void initCreateData() {
        // A fragment has no getApplication of its own, so the host activity's is used; mActivity
        // must already be set when initCreateData runs.
        application = (ApplicationLL)mActivity.getApplication();
        // Each fragment builds its own ORMOpearationDao on the host activity instead of sharing
        // one instance.
        ormOpearationDao = new ORMOpearationDao(mActivity);
        pageJumpUtils = new PageJumpUtils(mActivity);
        commonBusiness = new CommonBusiness(mActivity);
    }

    /**
     * 获得头部view
     */
    public void initHeaderView(View fragmentView) {
        // The header root here is found by rl_head_layout and cast to RelativeLayout, unlike the
        // activity's headLayout id; a view of another type with that id would throw
        // ClassCastException.
        rlHeadLayout = (RelativeLayout) fragmentView.findViewById(R.id.rl_head_layout);
        ivLeft = (ImageView) fragmentView.findViewById(R.id.ivLeft);
        ivRight = (ImageView) fragmentView.findViewById(R.id.ivRight);
        tvTitle = (TextView) fragmentView.findViewById(R.id.tvTitle);
        tvRight = (TextView) fragmentView.findViewById(R.id.tvRight);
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
                    // Back finishes the whole host activity, not just this fragment.
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * 设置标题栏背景颜色
     */
    public void setTitleBg(int color) {
        if (rlHeadLayout != null) {
            rlHeadLayout.setBackgroundColor(color);
        }
    }

    /**
     * 设置标题。
     */
    public void setTitle(CharSequence title) {
        // A null tvTitle means initHeaderView was not called or the layout has no title, and the
        // call is then ignored.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 设置右边按钮文字
     */
    public void setRightTitle(CharSequence rightTitle) {
        if (tvRight != null) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(rightTitle);
        }
    }


    /**
     * 检测是否屏蔽使用
     */
    public boolean checkIsForbideUse() {
        if (SystemConst.isForBidUse) {
            // The same global flag and message as ABaseActivity, so activities and fragments block
            // use together.
            AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
            return true;
        }
        return false;
    }


}
