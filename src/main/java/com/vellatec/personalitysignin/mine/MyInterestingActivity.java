/*
 * Shows a pull-to-refresh list of InterestingSentence records whose userID is among the ids from
 * getCompatibleUserIds and whose checkType is 1, sorted by descending praiseCount. initView wires
 * the adapter, the refresh listener and the pull sound, then starts a first pull-down load itself.
 * Pull-down reloads the first page and pull-up appends the next one; both go through
 * updateMineData. Its callback fills dataList, which the adapter and the item click handler share,
 * and moves skipCount forward.
 */
package com.vellatec.personalitysignin.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.vellatec.entity.InterestingSentence;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.base.BaseHaveTopBackActivity;
import com.vellatec.personalitysignin.detail.InterestSentenceDetailActivity;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.util.StringUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.pulltorefresh.PullToRefreshListView;
import com.vellatec.platform.widget.pulltorefresh.base.PullToRefreshBase;
import com.vellatec.platform.widget.pulltorefresh.base.SoundPullEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我所发表的有趣语句列表
 **/
public class MyInterestingActivity extends BaseHaveTopBackActivity {
    @ViewInject(R.id.mine_layout_send_sentence_listview)
    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Backing list handed to the adapter; each change to it is followed by notifyDataSetChanged in
     * the query callback.
     */
    private ArrayList<InterestingSentence> dataList = new ArrayList<>();
    private MineSendInterestingAdapter mAdapter = null;
    /**
     * Offset for the next pull-up page, set to the number of loaded rows after each non-empty
     * result; for example, a first page of 10 rows sets it to 10, so the next pull-up skips those
     * 10.
     */
    private int skipCount = 0;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_mine_sentence_view);
        initView();
    }

    private void initView() {
        initBack();
        rightLayout.setVisibility(View.INVISIBLE);

        // The adapter is attached before the first load below, because the query callback calls
        // mAdapter.notifyDataSetChanged.
        mAdapter = new MineSendInterestingAdapter(mActivity, dataList);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(onRefreshListener2);

        SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<>(mActivity);
        soundListener.addSoundEvent(PullToRefreshBase.State.REFRESHING, R.raw.refresh);
        // 添加上拉下拉提示音
        mPullToRefreshListView.setOnPullEventListener(soundListener);

        // Starts the first load directly, without a pull gesture, so the list fills when the
        // screen opens.
        onRefreshListener2.onPullDownToRefresh(mPullToRefreshListView);

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Opens the detail screen with the clicked sentence passed under KEY_SIGN_IN_BEAN.
                goActivity(InterestSentenceDetailActivity.class, KEY_SIGN_IN_BEAN,
                    dataList.get(position));
            }
        });
    }

    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 =
        new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                updateMineData(false);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                updateMineData(true);
            }
        };

    /**
     * 加载个人发表的有趣语句列表
     * 
     * @param isSkip 是否跳过已加载的条目（上拉加载更多）
     */
    public void updateMineData(final boolean isSkip) {
        BmobQuery<InterestingSentence> bmobQuery = new BmobQuery<>();

        bmobQuery.setLimit(PAGE_SIZE);
        bmobQuery.addWhereContainedIn("userID", ApplicationLL.instance.getCompatibleUserIds());
        bmobQuery.order("-praiseCount"); // 根据点赞数降序
        // 查询经审核的内容
        bmobQuery.addWhereEqualTo("checkType", 1);
        // Only pull-up sets an offset; pull-down leaves it unset, so the query starts from the
        // first matching row.
        if (isSkip) {
            bmobQuery.setSkip(skipCount); // 跳过的数量
        }

        bmobQuery.findObjects(new FindListener<InterestingSentence>() {
            @Override
            public void done(List<InterestingSentence> list, BmobException e) {
                if (e == null) {
                    // The refresh animation is stopped in both the success and the error branch,
                    // so the spinner does not stay on after a failed query.
                    mPullToRefreshListView.onRefreshComplete();
                    if (StringUtil.IsNotEmpty(list)) {
                        // A pull-down replaces the list, but only when rows came back; an empty
                        // reply leaves the rows already on screen.
                        if (!isSkip) {
                            dataList.clear();
                        }
                        dataList.addAll(list);
                        // Recomputed from the list size instead of incremented, so a pull-down
                        // reset also resets the offset.
                        skipCount = dataList.size();
                        mAdapter.notifyDataSetChanged();
                        LogUtil.e("Face", "刷新数据成功!");
                    }
                } else {
                    mPullToRefreshListView.onRefreshComplete();
                }

                // Runs after success and failure alike, so the empty-state tip appears whenever
                // nothing is loaded, including when the first query fails.
                if (dataList.size() == 0) {
                    showTip(true, resources.getString(R.string.mine_no_send_sentence));
                } else {
                    showTip(false);
                }
            }
        });
    }
}
