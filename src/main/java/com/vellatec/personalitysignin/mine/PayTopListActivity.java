/*
 * Shows a ranking of UserInfo records with spentMoney above 0, sorted by descending spentMoney, in
 * a pull-to-refresh list. initView sets the title, attaches the adapter and listeners, and
 * triggers the first load. Pull-down reloads the first page and pull-up appends the next, both
 * through updateTopListData. Its callback fills dataList, which the adapter reads, and sets
 * skipCount for paging. A failed query shows a short toast in addition to stopping the refresh.
 */
package com.vellatec.personalitysignin.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.vellatec.adapter.PayTopListAdapter;
import com.vellatec.entity.UserInfo;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.base.BaseHaveTopBackActivity;
import com.vellatec.platform.util.StringUtil;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.pulltorefresh.PullToRefreshListView;
import com.vellatec.platform.widget.pulltorefresh.base.PullToRefreshBase;
import com.vellatec.platform.widget.pulltorefresh.base.SoundPullEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 土豪金榜界面
 **/
public class PayTopListActivity extends BaseHaveTopBackActivity {
    @ViewInject(R.id.mPullToRefreshListView)
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Rows shown by the adapter; the query callback adds to or replaces it and then notifies the
     * adapter.
     */
    private ArrayList<UserInfo> dataList = new ArrayList<>();
    private PayTopListAdapter mAdapter = null;
    /**
     * Number of users already loaded, used as the offset for pull-up; after pages of 10 and then 4
     * rows it is 14.
     */
    private int skipCount = 0;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_pay_top_list_view);
        initView();
    }

    private void initView() {
        initBack();
        rightLayout.setVisibility(View.INVISIBLE);
        titleView.setText(resources.getString(R.string.pay_top_list));

        // Attached before the initial load below, because the callback calls
        // mAdapter.notifyDataSetChanged.
        mAdapter = new PayTopListAdapter(mActivity, dataList);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(onRefreshListener2);

        SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<>(mActivity);
        soundListener.addSoundEvent(PullToRefreshBase.State.REFRESHING, R.raw.refresh);
        // 添加上拉下拉提示音
        mPullToRefreshListView.setOnPullEventListener(soundListener);

        // Fetches the first page when the screen opens, as if the user had pulled down.
        onRefreshListener2.onPullDownToRefresh(mPullToRefreshListView);

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            }
        });
    }

    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            updateTopListData(false);

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            updateTopListData(true);
        }
    };

    /**
     * 加载土豪榜列表
     *
     * @param isSkip 是否跳过已加载的条目（上拉加载更多）
     */
    public void updateTopListData(final boolean isSkip) {
        BmobQuery<UserInfo> bmobQuery = new BmobQuery<>();

        bmobQuery.setLimit(PAGE_SIZE);
        bmobQuery.order("-spentMoney"); // 根据已消费金额降序
        // Users who have spent nothing are excluded, so the ranking lists only accounts with a
        // positive spentMoney.
        bmobQuery.addWhereGreaterThan("spentMoney", 0);

        // Only pull-up skips rows; pull-down starts from the top of the ranking.
        if (isSkip) {
            bmobQuery.setSkip(skipCount); // 跳过的数量
        }

        bmobQuery.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                if (e == null) {
                    mPullToRefreshListView.onRefreshComplete();
                    if (StringUtil.IsNotEmpty(list)) {
                        // A pull-down replaces the list only when users came back; an empty result
                        // keeps what is on screen.
                        if (!isSkip) {
                            dataList.clear();
                        }
                        dataList.addAll(list);
                        // Derived from the list size, so a reload resets the offset to the new
                        // page length.
                        skipCount = dataList.size();
                        mAdapter.notifyDataSetChanged();
                        LogUtil.e("Face", "刷新数据成功!");
                    }
                } else {
                    mPullToRefreshListView.onRefreshComplete();
                    // Only the failure path alerts the user; an empty success result is signalled
                    // only by the empty-state tip below.
                    AlertUtil.showShort(mActivity, "获取土豪榜失败");
                }

                // Runs after both success and failure, so an empty list always shows the tip, here
                // using the app_name string as its text.
                if (dataList.size() == 0) {
                    showTip(true, resources.getString(R.string.app_name));
                } else {
                    showTip(false);
                }
            }
        });

    }

}
