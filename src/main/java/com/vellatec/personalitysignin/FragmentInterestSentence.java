/*
 * Shows a paged feed of InterestingSentence records from Bmob, limited to those whose checkType
 * equals 1. The feed is ordered newest first or most praised first, picked by two header tabs. The
 * first load, a pull down and a tab switch clear mIsSkip and fetch the first page, which replaces
 * the adapter's rows and calls refreshAd when ads are on. A pull up sets mIsSkip and appends the
 * page after the first mSkip rows. refreshData reads mIsSkip when called, and onDestroy destroys
 * the adapter's native ad views.
 */
package com.vellatec.personalitysignin;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.vellatec.adapter.InterestSentenceListAdapter;
import com.vellatec.entity.InterestingSentence;
import com.vellatec.personalitysignin.base.ABaseFragment;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.platform.util.StringUtil;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.recyclerview.PtrAdRecyclerView;

import java.util.List;

public class FragmentInterestSentence extends ABaseFragment implements PtrAdRecyclerView.OnRefreshListener {

	@ViewInject(R.id.ptrRecyclerView)
	private PtrAdRecyclerView mPtrRecyclerView;
	@ViewInject(R.id.new_sentence_top_left)
	private TextView new_sentence_top_left;
	@ViewInject(R.id.new_sentence_top_right)
	private TextView new_sentence_top_right;

	private InterestSentenceListAdapter mAdapter;

	/**
	 * True while a next-page request is being built, false for a reload.
	 */
	private boolean mIsSkip=false;
	/**
	 * Count of rows loaded in the current order, used as the skip offset of the next page.
	 */
	private int mSkip=0;
	/**
	 * 0 means newest first, and 1 means most praised first.
	 */
	private int mCurrentPosition=0;

	@Override
	public void initContentView(View view) {
		// One column, laid out vertically.
		mPtrRecyclerView.getRefreshableView().setLayoutManager(new StaggeredGridLayoutManager(1, 1));
		mAdapter = new InterestSentenceListAdapter(mActivity);
		mAdapter.setMode(PtrAdRecyclerView.Mode.BOTH);
		mPtrRecyclerView.setAdapter(mAdapter);
		mPtrRecyclerView.setOnRefreshListener(this);
		onPullDownToRefresh();
	}

	public void refreshData(String order) {
		BmobQuery<InterestingSentence> query = new BmobQuery<InterestingSentence>();
		query.setLimit(PAGE_SIZE);
		query.order(order);
		// Only records with checkType 1 are fetched, in both orders and on every page.
		query.addWhereEqualTo("checkType", 1);

		if(mIsSkip)
		{
			query.setSkip(mSkip);
		}

		// The answer is handled as the kind of request it answers, even when a newer one was made.
		final boolean isSkip = mIsSkip;
		query.findObjects(new FindListener<InterestingSentence>() {
			public void done(List<InterestingSentence> list, BmobException e) {
				if (e == null) {
					if (StringUtil.IsNotEmpty(list)) {

						if(!isSkip)
						{
							mAdapter.clear();
						}

						// A reply shorter than PAGE_SIZE turns hasMore off. For example, 25 rows
						// on a page size of 40 ends the feed.
						if(list.size()<PAGE_SIZE){
							mAdapter.setHasMore(false);
						}else{
							mAdapter.setHasMore(true);
						}

						mAdapter.appendList(list);
						// The offset counts the data rows loaded, not the ad rows. For example, 40 + 40 means the
						// next page skips 80.
						mSkip=(isSkip?mSkip:0)+list.size();
						mAdapter.notifyDataSetChanged();

						// Ads are refreshed only with a first page.
						if(!isSkip && SystemConst.adIsOpen)
						{
							mAdapter.refreshAd();
						}

						LogUtil.e("Face", "刷新数据成功!");
					} else {
						// An empty reply keeps the rows, the offset and hasMore as they were, and
						// the user gets a short toast.
						AlertUtil.showShort(mActivity, "数据已经加载完毕了!");
					}
				} else {
					LogUtil.e("Face", "刷新数据失败!");
				}
				// Runs after every outcome so that the pull indicator stops.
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
		// Selecting the tab already shown neither restyles the tabs nor reloads.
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

		// Updated before the reload so that the new order is requested.
		mCurrentPosition=index;

		onPullDownToRefresh();
	}

	@Override
	public void onPullDownToRefresh() {
		mIsSkip=false;
		if (mCurrentPosition == 0) {
			// The leading minus asks Bmob for descending order.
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
	public void onDestroy() {
		super.onDestroy();
		// Each native ad view the adapter holds is destroyed with the fragment, and a null adapter
		// or ad list is skipped.
		if (mAdapter!=null && mAdapter.mAdViewList!=null){
			for (NativeExpressADView view : mAdapter.mAdViewList){
				view.destroy();
			}
		}
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_hot_sentence_view;
	}
}
