/*
 * Drives the profile tab. It fills the avatar, name, login count, integral, share count, level and
 * VIP badge from the signed-in user held by ApplicationLL, or shows the login area when no user is
 * signed in. refreshSign runs on lazy load and on each pull-to-refresh, and it stops the pull
 * spinner itself. Every click must pass the login check before loginAfterDo opens the matching
 * screen. A nickname change goes from the input dialog to a length check, then to a Bmob query for
 * an equal nickName, then to mainHandler, which saves the name and sets the flag that blocks
 * further renames.
 */
package com.vellatec.personalitysignin.mine;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.vellatec.personalitysignin.A3Activity;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.SelectedHeadActivity;
import com.vellatec.personalitysignin.base.ABaseFragment;
import com.vellatec.personalitysignin.common.GlideUtils;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.util.StringUtil;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.utils.SizeUtils;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.usersystem.LoginUser;
import com.vellatec.usersystem.USSettingActivity;
import com.vellatec.usersystem.USTaskRewardActivity;
import com.vellatec.usersystem.UserSystemUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class FragmentMine extends ABaseFragment {

    @Override
    public void initContentView(View view) {
        initWidget(view);
    }

    @ViewInject(R.id.me_ptr_layout)
    private PtrClassicFrameLayout ptrLayout;
    @ViewInject(R.id.me_scroll_view)
    private ScrollView mScrollView;
    @ViewInject(R.id.mine_click_to_edit_imageview)
    private ImageView mine_click_to_edit_imageview;
    @ViewInject(R.id.mine_user_level)
    private TextView mine_user_level;
    @ViewInject(R.id.mine_integral)
    private TextView mine_integral;
    @ViewInject(R.id.mine_user_name)
    private TextView mine_user_name;
    @ViewInject(R.id.mine_login_count)
    private TextView mine_login_count;
    @ViewInject(R.id.mine_share_count)
    private TextView mine_share_count;
    @ViewInject(R.id.mine_focus_count)
    private TextView mine_focus_count;
    @ViewInject(R.id.mine_fans_count)
    private TextView mine_fans_count;
    @ViewInject(R.id.tv_mine_sentence)
    private TextView tv_mine_sentence;
    @ViewInject(R.id.tv_mine_nickname)
    private TextView tv_mine_nickname;

    @ViewInject(R.id.mine_user_vip)
    private ImageView mine_user_vip;
    @ViewInject(R.id.llUSLoginArea)
    private LinearLayout llUSLoginArea;
    @ViewInject(R.id.mine_integral_layout)
    private LinearLayout mine_integral_layout;
    @ViewInject(R.id.mine_integral_layout_line)
    private View mine_integral_layout_line;
    @ViewInject(R.id.tvSetting)
    private TextView tvSetting;
    @ViewInject(R.id.tvFreeExchangeVip)
    private View tvFreeExchangeVip;
    @ViewInject(R.id.tvPayTopList)
    private TextView tvPayTopList;
    /**
     * Copy of the current user, reloaded by each refreshSign. The rename dialog and mainHandler
     * read it later; it is null while no one is signed in.
     */
    private LoginUser loginUser;


    /**
     * Sets up the header, the pull-to-refresh behaviour and the rows that depend on ads. The
     * right-hand title "设置" is the tvRight view that loginAfterDo routes to settings.
     */
    private void initWidget(View view) {
        initHeaderView(view);
        setRightTitle("设置");
        setTitleBg(resources.getColor(R.color.cool_black));
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshSign();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when mScrollView is at its top, so ordinary scrolling inside
                // it does not start a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }
        });

        // SystemConst.adIsOpen is read once here. It decides whether the integral row with its
        // divider line, the free-VIP entry and the pay-list entry are shown.
        if (SystemConst.adIsOpen) {
            mine_integral_layout_line.setVisibility(View.VISIBLE);
            mine_integral_layout.setVisibility(View.VISIBLE);
            tvFreeExchangeVip.setVisibility(View.VISIBLE);
            tvPayTopList.setVisibility(View.VISIBLE);
        } else {
            mine_integral_layout_line.setVisibility(View.GONE);
            mine_integral_layout.setVisibility(View.GONE);
            tvFreeExchangeVip.setVisibility(View.GONE);
            tvPayTopList.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_mine_view;
    }

    @Override
    public void lazyLoadData() {
        super.lazyLoadData();
        // Fills the profile the first time the fragment loads its data.
        refreshSign();
    }

    public FragmentMine() {
    }

    /**
     * Reads the user from ApplicationLL fresh on each call, so changes made on other screens
     * appear after a reload or a pull. The avatar is drawn as a circle of 90 dp converted to
     * pixels for this device.
     */
    public void refreshSign() {
        setTitle(resources.getString(R.string.mine_title));
        loginUser = ApplicationLL.instance.getLoginUser();
        int mImageSize = SizeUtils.dp2px(mActivity, 90);
        if (loginUser != null) {
            // Signed in, so the login prompt is hidden.
            llUSLoginArea.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(loginUser.headImageUrl)) {
                GlideUtils.LoadCircleImage(mActivity, loginUser.headImageUrl, mine_click_to_edit_imageview, mImageSize);
            } else {
                GlideUtils.LoadCircleImage(mActivity, R.drawable.default_head_img, mine_click_to_edit_imageview, mImageSize);
            }
            if (StringUtil.IsNotEmpty(loginUser.nickName)) {
                if (mine_user_name != null) {
                    mine_user_name.setText(loginUser.nickName + "");
                }
            }
            if (mine_login_count != null) {
                mine_login_count.setText(loginUser.useCounts + "");
            }
            // Any value below 1, including a negative one, shows "0". Otherwise the int cast drops
            // any fractional part before the value is shown.
            if (loginUser.integral < 1) {
                mine_integral.setText("0");
            } else {
                mine_integral.setText(((int) loginUser.integral) + "");
            }
            // Share count and level are filled by commonBusiness, not from fields of loginUser.
            commonBusiness.fillUserShareCount(mine_share_count, mine_user_level);
            if (loginUser.isVip) {
                mine_user_vip.setImageResource(R.drawable.icon_vip);
            } else {
                mine_user_vip.setImageResource(R.drawable.icon_vip_no);
            }
        } else {
            // Signed out: only the login area and the default avatar change. The name, counts and
            // badge keep whatever they last showed.
            llUSLoginArea.setVisibility(View.VISIBLE);
            GlideUtils.LoadCircleImage(mActivity, R.drawable.default_head_img, mine_click_to_edit_imageview, mImageSize);
        }
        // Runs on both branches, so a pull-to-refresh always ends, even when no user is signed in.
        ptrLayout.refreshComplete();
    }

    /**
     * Asks for a new nickname. Non-empty input longer than 30 characters is rejected with a
     * message. Other non-empty input goes on to checkUserName. Empty input only resets the name
     * label to the current nickname.
     */
    private void updateName() {
        LDialog.openInPutMessageDialog(resources.getString(R.string.mine_nickname_tip), new LDialog.OnInputListener() {
            @Override
            public void setDialogContent(String msg) {
                if (StringUtil.IsNotEmpty(msg)) {
                    if (msg.length() > 30) {
                        AlertUtil.showLong(mActivity, mActivity.getResources().getString(R.string.mine_nickname_max_tip));
                        return;
                    }
                    checkUserName(msg);
                } else {
                    if (loginUser != null) {
                        mine_user_name.setText(loginUser.nickName + "");
                    }
                }
            }

            @Override
            public void setDissmiss() {

            }
        }, mActivity);

    }

    /**
     * Queries for users whose nickName equals the candidate and posts the result to mainHandler,
     * with the candidate in obj. what = 0 means the name is taken; what = 1 means it is free. A
     * failed query also produces 1, so the rename goes ahead as if the name were free.
     */
    private void checkUserName(final String userNickName) {
        BmobQuery<LoginUser> query = new BmobQuery<LoginUser>();
        query.addWhereEqualTo("nickName", userNickName);
        query.findObjects(new FindListener<LoginUser>() {
            @Override
            public void done(List<LoginUser> list, BmobException e) {
                Message message = new Message();
                message.obj = userNickName;
                if (e == null) {
                    LogUtil.i("Face", "查询成功：共" + list.size() + "条数据。");
                    if (list != null && list.size() > 0) {
                        message.what = 0;//name has
                    } else {
                        message.what = 1;//use
                    }
                } else {
                    LogUtil.i("Face", "失败：" + e.getMessage() + "," + e.getErrorCode());
                    message.what = 1;//use
                }
                mainHandler.sendMessage(message);
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the fragment. It takes checkUserName's result from the Bmob callback and runs the
     * follow-up on that thread.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 0) {
                    AlertUtil.showLong(mActivity, mActivity.getResources().getString(R.string.mine_nickname_has));
                } else if (msg.what == 1) {
                    if (loginUser != null) {
                        // The new name is set on the local object before update(), so the update
                        // call has the new value to send.
                        loginUser.setNickName(msg.obj.toString());
                        loginUser.update(loginUser.getObjectId(), new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    // Once this flag is set, a later tap on tv_mine_nickname shows
                                    // the limit alert instead of opening the rename dialog.
                                    ApplicationLL.getSPUtils().putBoolean(UserSystemUtils.updateNickNameChance(), true);
                                    mine_user_name.setText(loginUser.nickName + "");
                                    AlertUtil.showLong(mActivity, mActivity.getResources().getString(R.string.update_success));
                                } else {
                                    AlertUtil.showLong(mActivity, mActivity.getResources().getString(R.string.update_failed));
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    @OnClick({R.id.tvSetting,
            R.id.tvRight,
            R.id.mine_click_to_edit_imageview,
            R.id.mine_integral_layout,
            R.id.tv_mine_nickname,
            R.id.tv_mine_sentence,
            R.id.tv_mine_interest,
            R.id.tvFreeExchangeVip,
            R.id.tvPayTopList,
            R.id.llUSLoginArea
    })
    private void onClick(View v) {
        // Every listed view, the login area included, must pass checkUserLoginStatus. When that
        // check fails, the click stops here.
        if (!ApplicationLL.getUserSystemUtils().checkUserLoginStatus(mActivity)) {
            return;
        }

        this.loginAfterDo(v);
    }

    /**
     * Maps the clicked view id to a screen, and tvSetting and tvRight both open settings.
     * llUSLoginArea has no case here, so tapping it only runs the login check in onClick.
     */
    private void loginAfterDo(View v) {
        switch (v.getId()) {
            case R.id.tv_mine_sentence:
                goActivity(MySentenceActivity.class);
                break;
            case R.id.tv_mine_interest:
                goActivity(MyInterestingActivity.class);
                break;
            case R.id.tvSetting:
            case R.id.tvRight:
                goActivity(USSettingActivity.class);
                break;
            case R.id.tvPayTopList:
                goActivity(PayTopListActivity.class);
                break;
            case R.id.tvFreeExchangeVip:
                goActivity(USTaskRewardActivity.class);
                break;
            case R.id.mine_integral_layout:
                goActivity(A3Activity.class);
                break;
            case R.id.mine_click_to_edit_imageview:
                goActivity(SelectedHeadActivity.class);
                break;
            case R.id.tv_mine_nickname:
                // Renaming is allowed only while today's updateNickNameChance() flag is unset (default
                // false). A successful rename sets it.
                if (!ApplicationLL.getSPUtils().getBoolean(UserSystemUtils.updateNickNameChance(), false)) {
                    updateName();
                } else {
                    AlertUtil.showDialogAlert(mActivity, mActivity.getResources().getString(R.string.update_nickname_limit_tip));
                }
                break;
        }
    }

}
