/*
 * Shows a pull-to-refresh list of PersonalSentence records whose imei field is among the ids from
 * getCompatibleUserIds, sorted by descending praiseCount, with no checkType filter. initView
 * attaches the adapter and listeners and then triggers the first load. Pull-down and pull-up both
 * call updateMineData, which fills the shared dataList and advances skipCount; a tap opens
 * SignInDetailActivity with the tapped entry.
 */
package com.vellatec.personalitysignin.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.vellatec.entity.PersonalSentence;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.base.BaseHaveTopBackActivity;
import com.vellatec.personalitysignin.detail.SignInDetailActivity;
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
 * 查看我自己发表的经典语录集合
 */
public class MySentenceActivity extends BaseHaveTopBackActivity {
	@ViewInject(R.id.mine_layout_send_sentence_listview)
	private PullToRefreshListView mPullToRefreshListView;

	private ArrayList<PersonalSentence> dataList = new ArrayList<>();
	private MineSendSentenceAdapter mAdapter = null;
	/**
	 * Number of rows already loaded, used as the skip for pull-up; a first page of 10 rows makes
	 * the next pull-up skip 10.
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

		// Created before the initial load at the end of initView, since the query callback calls
		// notifyDataSetChanged on it.
		mAdapter = new MineSendSentenceAdapter(mActivity, dataList);
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(onRefreshListener2);

		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<>(
				mActivity);
		soundListener.addSoundEvent(PullToRefreshBase.State.REFRESHING,
				R.raw.refresh);
		// 添加上拉下拉提示音
		mPullToRefreshListView.setOnPullEventListener(soundListener);

		// Loads the first page as soon as the screen is built, without waiting for a gesture.
		onRefreshListener2.onPullDownToRefresh(mPullToRefreshListView);

		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int position, long l) {
						goActivity(SignInDetailActivity.class, KEY_SIGN_IN_BEAN,
								dataList.get(position));
					}
				});
	}

	PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			updateMineData(false);

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			updateMineData(true);
		}
	};

	/*
	 * 加载个人发表的经典语录列表 @param isSkip 是否跳过已加载的条目
	 */
	public void updateMineData(final boolean isSkip) {
		BmobQuery<PersonalSentence> bmobQuery = new BmobQuery<>();

		bmobQuery.setLimit(PAGE_SIZE);
		// Matches on the imei column, not userID, against the same id list used by the other
		// sentence screen.
		bmobQuery.addWhereContainedIn("imei", ApplicationLL
				.instance.getCompatibleUserIds());
		bmobQuery.order("-praiseCount"); // 根据点赞数降序
		// Pull-down sends no skip, so it always fetches from the first row.
		if (isSkip) {
			bmobQuery.setSkip(skipCount); // 跳过的数量
		}

		bmobQuery.findObjects(new FindListener<PersonalSentence>() {
			@Override
			public void done(List<PersonalSentence> list, BmobException e) {
				if (e == null) {
					mPullToRefreshListView.onRefreshComplete();
					if (StringUtil.IsNotEmpty(list)) {
						// The old rows are cleared only when the new result is non-empty, so an
						// empty refresh keeps the current list.
						if (!isSkip) {
							dataList.clear();
						}
						dataList.addAll(list);
						// Taken from the list size, so after a reload it equals the new page
						// length rather than growing from the old offset.
						skipCount = dataList.size();
						mAdapter.notifyDataSetChanged();
						LogUtil.e("Face", "刷新数据成功!");
					}
				} else {
					mPullToRefreshListView.onRefreshComplete();
				}

				// Checked after both branches, so a failed first query also shows the empty-state
				// tip.
				if (dataList.size() == 0) {
					showTip(true, resources.getString(R.string.mine_no_send_sentence));
				} else {
					showTip(false);
				}
			}
		});


	}

}
