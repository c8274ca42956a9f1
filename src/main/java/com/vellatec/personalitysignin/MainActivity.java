/*
 * Hosts five fragments in a ViewPager, with a matching row of five tab views and a publish button.
 * A tab click moves the pager, and a page change recolors the tabs, so both paths keep the two in
 * step. Publishing opens PublishSentenceActivity with a request code chosen by the dialog index.
 * The returned text goes either to commonBusiness.sendSentenceToService or into a new
 * InterestingSentence saved for review. A static instance and the public createSignIn field let
 * other screens reach the running activity and its first page.
 */
package com.vellatec.personalitysignin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.vellatec.entity.InterestingSentence;
import com.vellatec.personalitysignin.base.ABaseActivity;
import com.vellatec.personalitysignin.dialog.MainOpearationDialog;
import com.vellatec.personalitysignin.mine.FragmentMine;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.usersystem.LoginUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底部五个标签切换页面（签名、字体、句子、趣句、我的），另有发布入口
 */
public class MainActivity extends ABaseActivity {
    /**
     * Static handle to the live activity, set when its content is built.
     */
    public static MainActivity instance;

    /**
     * 发布有趣句子的请求码（发布个性签名句子用 REQUEST_CODE_ADD_WORD）
     */
    private static final int REQUEST_CODE_ADD_INTERESTING = 702;

    @ViewInject(R.id.mViewPager)
    public ViewPager mViewPager;
    @ViewInject(R.id.tvTab0)
    private TextView tvTab0;
    @ViewInject(R.id.tvTab1)
    private TextView tvTab1;
    @ViewInject(R.id.tvTab2)
    private TextView tvTab2;
    @ViewInject(R.id.tvTab3)
    private TextView tvTab3;
    @ViewInject(R.id.tvTab4)
    private TextView tvTab4;

    /**
     * 第 0 页，字体切换后由字体页刷新
     */
    public FragmentCreateSignIn createSignIn;

    private TextView[] tabs;

    @Override
    public void addViewIntoContent() {
        instance = this;
        addView(R.layout.activity_main);
        // The order matches the fragment list, so tab i always corresponds to page i.
        tabs = new TextView[]{tvTab0, tvTab1, tvTab2, tvTab3, tvTab4};

        createSignIn = new FragmentCreateSignIn();
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(createSignIn);
        fragments.add(new FragmentHotFontStyle());
        fragments.add(new FragmentHotNewSentence());
        fragments.add(new FragmentInterestSentence());
        fragments.add(new FragmentMine());

        // With five pages the limit is 4, so every page stays alive once created and switching
        // tabs never drops a fragment.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager calls this only when its FragmentManager has no fragment for the
                // position, so after a restore the new list entries can go unused.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a re-creation the pager reuses the fragment the system restored.
                Object item = super.instantiateItem(container, position);
                // Keeps createSignIn pointing at the fragment that is actually shown, whether new
                // or restored. No other page has a field that needs updating.
                if (position == 0) {
                    createSignIn = (FragmentCreateSignIn) item;
                }
                return item;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected fires only on a change, so the first highlight is applied here.
        selectTab(mViewPager.getCurrentItem());
    }

    /**
     * 高亮当前页对应的标签
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            // setSelected drives any state-list background, while the text color is set by hand:
            // white for the current tab and gray for the others.
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? Color.WHITE : Color.GRAY);
        }
    }

    @OnClick({R.id.tvTab0, R.id.tvTab1, R.id.tvTab2, R.id.tvTab3, R.id.tvTab4, R.id.tvPublish})
    private void onClick(View view) {
        if (view.getId() == R.id.tvPublish) {
            showPublishDialog();
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            // Compares view references. A click on tab 3 sets page 3, and the page listener then
            // recolors the tabs.
            if (view == tabs[i]) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * 选择发布类型：0 个性签名句子，1 有趣句子
     */
    private void showPublishDialog() {
        MainOpearationDialog dialog = new MainOpearationDialog();
        dialog.setOnOpearationSelect(new MainOpearationDialog.OnOpearationSelect() {
            @Override
            public void setSelectIndex(int index) {
                Intent intent = new Intent(mActivity, PublishSentenceActivity.class);
                // Index 0 maps to REQUEST_CODE_ADD_WORD, and any other index maps to
                // REQUEST_CODE_ADD_INTERESTING.
                startActivityForResult(intent, index == 0 ? REQUEST_CODE_ADD_WORD : REQUEST_CODE_ADD_INTERESTING);
            }
        });
        dialog.showDialog(mActivity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no data are ignored, so nothing is posted unless text
        // came back.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Both request codes read the text under the same ADD_WORD_TAG key, and the request code
        // alone picks where it goes.
        String word = data.getStringExtra(ADD_WORD_TAG);
        if (requestCode == REQUEST_CODE_ADD_WORD) {
            commonBusiness.sendSentenceToService(word);
        } else if (requestCode == REQUEST_CODE_ADD_INTERESTING) {
            sendInterestingSentence(word);
        }
    }

    /**
     * 保存一条待审核（checkType 0）的有趣句子，作者为当前用户
     */
    private void sendInterestingSentence(String sentence) {
        // Stops without saving when the login check fails, because the lines below read fields of
        // the login user.
        if (!ApplicationLL.getUserSystemUtils().checkUserLoginStatus(mActivity)) {
            return;
        }
        LoginUser user = application.getLoginUser();
        InterestingSentence interestingSentence = new InterestingSentence();
        // The row starts unreviewed with both counters at zero, which is why the success toast
        // says it is awaiting review.
        interestingSentence.checkType = 0;
        interestingSentence.sentence = sentence;
        interestingSentence.author = user.nickName;
        interestingSentence.userID = user.getObjectId();
        interestingSentence.headImageUrl = user.headImageUrl;
        interestingSentence.isVip = user.isVip;
        interestingSentence.praiseCount = 0;
        interestingSentence.commentCount = 0;
        interestingSentence.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                if (e == null) {
                    AlertUtil.showShort(mActivity, "分享成功，正在等待审核...");
                } else {
                    AlertUtil.showShort(mActivity, resources.getString(R.string.shared_failed));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it still points to this activity, so destroying an older
        // instance does not wipe a newer one's handle.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
