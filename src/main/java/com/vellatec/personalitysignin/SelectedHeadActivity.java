/*
 * Shows avatar images from Bmob in a three-column grid and sets the chosen one as the user's head
 * image. getList fetches HeadImageInfo rows newest first, 20 per page. Pull-down reloads from the
 * start with a synthetic default entry at the top, and pull-up appends the next page. The fields
 * mIsSkip and mSkip carry the paging position between the refresh callbacks and the query
 * callback. updateUserHead sends the selected image's URL through UserSystemUtils and closes the
 * screen on success.
 */
package com.vellatec.personalitysignin;

import android.support.v7.widget.StaggeredGridLayoutManager;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.vellatec.adapter.SelectedHeadAdapter;
import com.vellatec.entity.HeadImageInfo;
import com.vellatec.personalitysignin.base.BaseHaveTopBackActivity;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.recyclerview.PtrRecyclerView;
import com.vellatec.usersystem.UserSystemUtils;

import java.util.List;

/**
 * 选择头像
 */
public class SelectedHeadActivity extends BaseHaveTopBackActivity implements PtrRecyclerView.OnRefreshListener {
    @ViewInject(R.id.ptrRecyclerView)
    private PtrRecyclerView mPtrRecyclerView;
    private SelectedHeadAdapter mAdapter;
    /**
     * mIsSkip marks a load as a pull-up page (true) or a reload from the start (false). mSkip
     * counts the server rows already held.
     */
    private boolean mIsSkip = false;
    private int mSkip = 0;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_recyclerview_layout);
        initView();
    }

    private void initView() {
        initBack();
        titleView.setText(resources.getString(R.string.mine_head_title));
        mPtrRecyclerView.getRefreshableView().setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new SelectedHeadAdapter(mActivity);
        mAdapter.setMode(PtrRecyclerView.Mode.BOTH);
        mPtrRecyclerView.setAdapter(mAdapter);
        mPtrRecyclerView.setOnRefreshListener(this);
        // The first load goes through the pull-down path, so it runs with no skip and inserts the
        // default entry.
        onPullDownToRefresh();
    }

    private void getList() {
        BmobQuery<HeadImageInfo> query = new BmobQuery<HeadImageInfo>();
        query.order("-createdAt");
        // The page size of 20 matches the size-below-20 check that ends paging.
        query.setLimit(20);
        if (mIsSkip)
            query.setSkip(mSkip);
//执行查询方法
        query.findObjects(new FindListener<HeadImageInfo>() {
            @Override
            public void done(List<HeadImageInfo> object, BmobException e) {
                // The refresh indicator stops before the outcome is checked, so it ends on
                // success, empty result and error alike.
                mPtrRecyclerView.comPleteRefresh();
                if (e == null) {
                    LogUtil.i("Face", "查询成功：共" + object.size() + "条数据。");
                    // An empty page changes nothing, so the list, hasMore and mSkip keep their
                    // values, even on a pull-down reload.
                    if (object != null && object.size() > 0) {
                        // On a reload the list is cleared, and a default entry with no image file
                        // and no VIP flag is placed ahead of the server rows.
                        if (!mIsSkip) {
                            mAdapter.clear();
                            HeadImageInfo info = new HeadImageInfo();
                            info.name = "默认头像";
                            info.isVip = false;
                            info.imageFile = null;
                            mAdapter.append(info);
                        }
                        // A page with fewer than 20 rows is the last. A full page of exactly 20
                        // keeps paging enabled even if the next page turns out empty.
                        if (object.size() < 20) {
                            mAdapter.setHasMore(false);
                        } else {
                            mAdapter.setHasMore(true);
                        }

                        // For example, a reload returning 20 rows leaves 21 entries (the default
                        // plus 20). mSkip then becomes 20, so the next pull-up starts at the 21st
                        // newest row.
                        mAdapter.appendList(object);
                        // The next pull-up skips the server rows the adapter now holds (all but the
                        // default-avatar entry).
                        mSkip = mAdapter.getListCount() - 1;
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    LogUtil.i("Face", "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });
    }

    //完成图像设置
    public void updateUserHead(HeadImageInfo info) {
        // The default entry's imageFile is null, so its fileUrl stays empty. Other entries pass
        // their stored file's URL.
        String fileUrl = "";
        if (info.imageFile != null)
            fileUrl = info.imageFile.getFileUrl();
        // VIP images update only when commonBusiness.verificationUser returns true; otherwise
        // nothing changes and the screen stays open. Both paths refresh the grid and finish only
        // in the success callback.
        if (info.isVip) {
            if (commonBusiness.verificationUser(resources.getString(R.string.vip_head_tip)))
                ApplicationLL.getUserSystemUtils().updateUserHead(mActivity, fileUrl, new UserSystemUtils.OnUpdateHeadListener() {
                    @Override
                    public void success() {
                        mAdapter.notifyDataSetChanged();
                        finish();
                    }
                });
        } else {
            ApplicationLL.getUserSystemUtils().updateUserHead(mActivity, fileUrl, new UserSystemUtils.OnUpdateHeadListener() {
                @Override
                public void success() {
                    mAdapter.notifyDataSetChanged();
                    finish();
                }
            });
        }
    }

    @Override
    public void onPullDownToRefresh() {
        mIsSkip = false;
        getList();
    }

    @Override
    public void onPullUpToRefresh() {
        mIsSkip = true;
        getList();
    }
}
