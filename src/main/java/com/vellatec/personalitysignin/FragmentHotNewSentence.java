/*
 * Shows a paged feed of PersonalSentence records from Bmob, newest first or most praised first,
 * picked by two header tabs. The first load, a pull down and each tab switch clear mIsSkip and
 * fetch the first page. That page replaces the adapter's rows and, when ads are enabled, calls
 * refreshAd. A pull up sets mIsSkip and appends the page that follows the first mSkip rows.
 * refreshData reads mIsSkip when it is called, so callers must set it first.
 */
package com.vellatec.personalitysignin;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.vellatec.adapter.HotSentenceListAdapter;
import com.vellatec.entity.PersonalSentence;
import com.vellatec.personalitysignin.base.ABaseFragment;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.platform.util.StringUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.recyclerview.PtrAdRecyclerView;

import java.util.List;

public class FragmentHotNewSentence extends ABaseFragment implements PtrAdRecyclerView.OnRefreshListener{


	@ViewInject(R.id.ptrRecyclerView)
	private PtrAdRecyclerView mPtrRecyclerView;
	@ViewInject(R.id.new_sentence_top_left)
	private TextView new_sentence_top_left;
	@ViewInject(R.id.new_sentence_top_right)
	private TextView new_sentence_top_right;

	private HotSentenceListAdapter mAdapter;

	private int mCurrentPosition = 0; //表示当前在最新还是热门
	/**
	 * True while a next-page request is being built, false for a reload.
	 */
	private boolean mIsSkip=false;
	/**
	 * Rows loaded so far in the current order, used as the skip offset for the next page.
	 */
	private int mSkip=0;

	@Override
	public void initContentView(View view) {
		// One column, laid out vertically (1 is VERTICAL).
		mPtrRecyclerView.getRefreshableView().setLayoutManager(new StaggeredGridLayoutManager(1,1));
		mAdapter = new HotSentenceListAdapter(mActivity);
		mAdapter.setMode(PtrAdRecyclerView.Mode.BOTH);
		mPtrRecyclerView.setAdapter(mAdapter);
		mPtrRecyclerView.setOnRefreshListener(this);
		onPullDownToRefresh();
	}

	public void refreshData(String order) {
		BmobQuery<PersonalSentence> query = new BmobQuery<PersonalSentence>();
		// PAGE_SIZE is inherited, and a reply shorter than it marks the end of the feed.
		query.setLimit(PAGE_SIZE);
		query.order(order);

		if(mIsSkip)
		{
			query.setSkip(mSkip);
		}

		// The answer is handled as the kind of request it answers, even when a newer one was made.
		final boolean isSkip = mIsSkip;
		query.findObjects(new FindListener<PersonalSentence>() {
			public void done(List<PersonalSentence> list, BmobException e) {
				if (e == null) {
					if (StringUtil.IsNotEmpty(list)) {

						if(!isSkip)
						{
							mAdapter.clear();
						}

						// With a page size of 40, a reply of 25 rows turns hasMore off, and a
						// reply of 40 keeps it on.
						if(list.size()<PAGE_SIZE){
							mAdapter.setHasMore(false);
						}else{
							mAdapter.setHasMore(true);
						}

						mAdapter.appendList(list);
						// The offset counts the data rows loaded so far, not the ad rows. For example,
						// 40 + 40 makes the next page skip 80.
						mSkip=(isSkip?mSkip:0)+list.size();
						mAdapter.notifyDataSetChanged();

						// Ads are refreshed only with a first page, not when more rows are
						// appended.
						if(!isSkip && SystemConst.adIsOpen)
						{
							mAdapter.refreshAd();
						}

						LogUtil.e("Face", "刷新数据成功!");
					}else{
						// An empty reply leaves the rows, the offset and hasMore untouched and is
						// only logged.
						LogUtil.e("Face", "数据已经加载完毕了!");
					}
				} else {
					LogUtil.e("Face", "获取热门字体失败");
				}
				// Runs in every branch of done, so the pull indicator stops on success and on
				// failure.
				mPtrRecyclerView.comPleteRefresh();
			}
		});
	}

	@OnClick({
			R.id.new_sentence_top_left,
			R.id.new_sentence_top_right
	})
	private void onClick(View v) {
		switch (v.getId()) {
			case R.id.new_sentence_top_left:
				switchCurrent(0);
				break;
			case R.id.new_sentence_top_right:
				switchCurrent(1);
				break;
			default:
				break;
		}
	}


	public void switchCurrent(int index) {
		// Tapping the tab already shown does nothing and does not reload.
		if (index == mCurrentPosition) {
			return;
		}

		if (index == 0) {
			new_sentence_top_left.setTextColor(resources.getColor(R.color.cool_black));
			new_sentence_top_right.setTextColor(resources.getColor(R.color.white));

			new_sentence_top_left.setBackgroundDrawable(resources.getDrawable(R.drawable.title_left_corner_press));
			new_sentence_top_right.setBackgroundDrawable(resources.getDrawable(R.drawable.title_right_corner_normal));

		} else {
			new_sentence_top_left.setTextColor(resources.getColor(R.color.white));
			new_sentence_top_right.setTextColor(resources.getColor(R.color.cool_black));

			new_sentence_top_left.setBackgroundDrawable(resources.getDrawable(R.drawable.title_left_corner_normal));
			new_sentence_top_right.setBackgroundDrawable(resources.getDrawable(R.drawable.title_right_corner_press));

		}

		// Set before the reload so that onPullDownToRefresh asks for the new order.
		mCurrentPosition=index;

		onPullDownToRefresh();
	}


	@Override
	public void onPullDownToRefresh() {
		mIsSkip=false;
		if (mCurrentPosition == 0) {
			// Index 0 sorts by createdAt and index 1 by praiseCount, both descending because of
			// the leading minus sign.
			refreshData("-createdAt");
		} else {
			refreshData("-praiseCount");
		}
	}

	@Override
	public void onPullUpToRefresh() {
		mIsSkip=true;
		if (mCurrentPosition == 0) {
			refreshData("-createdAt");
		} else {
			refreshData("-praiseCount");
		}
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_new_senetence_view;
	}
}
