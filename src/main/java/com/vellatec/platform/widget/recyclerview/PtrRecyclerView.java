/*
 * Wraps a RecyclerView in SwipeRefreshLayout and sends two triggers to one OnRefreshListener. The
 * layout's own swipe gesture becomes onPullDownToRefresh. Every scroll callback runs checkPullUp,
 * which asks for the next page once the last adapter position is on screen. mLoadingMore and
 * isRefreshing keep a second load from starting while one runs, and comPleteRefresh re-arms both
 * when the caller's load ends.
 */
package com.vellatec.platform.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A RecyclerView inside a SwipeRefreshLayout: pulling down at the top calls onPullDownToRefresh;
 * scrolling to the last row calls onPullUpToRefresh while the adapter's mode allows pulling from
 * the end and the adapter has more. The mode is read from the adapter (RecyclerViewAdapterBase
 * .setMode), which callers set before setAdapter.
 */
public class PtrRecyclerView extends SwipeRefreshLayout {

    /**
     * This is separate from PullToRefreshBase.Mode; the adapter's getMode returns this type.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private RecyclerView mRecyclerView;
    /**
     * Kept next to the RecyclerView's own adapter so that checkPullUp can read the mode, hasMore
     * and item count; it is null until setAdapter.
     */
    private RecyclerViewAdapterBase mAdapter;
    private OnRefreshListener mOnRefreshListener;
    /**
     * True from a pull-up until comPleteRefresh, so one page is asked for only once.
     */
    private boolean mLoadingMore;

    public PtrRecyclerView(Context context) {
        this(context, null);
    }

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // This replaces the base layout's listener. With no listener set, the spinner is hidden at
        // once so the gesture does not leave it spinning.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onPullDownToRefresh();
                } else {
                    setRefreshing(false);
                }
            }
        });
        // onScrolled fires on every scroll step, so checkPullUp runs many times near the bottom
        // and relies on its guards to fire once per page.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkPullUp();
            }
        });
    }

    public RecyclerView getRefreshableView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerViewAdapterBase adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        // A null adapter gives no mode, which turns the swipe gesture off. PULL_FROM_END also
        // leaves the gesture off, while pull-up still works through checkPullUp.
        Mode mode = adapter != null ? adapter.getMode() : null;
        setEnabled(mode == Mode.PULL_FROM_START || mode == Mode.BOTH);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Ends a pull-down or pull-up load: hides the spinner and allows the next pull-up.
     */
    public void comPleteRefresh() {
        setRefreshing(false);
        mLoadingMore = false;
    }

    private void checkPullUp() {
        // Returns while a load is pending: mLoadingMore covers a pull-up and isRefreshing covers a
        // pull-down whose spinner still shows.
        if (mAdapter == null || mOnRefreshListener == null || mLoadingMore || isRefreshing()) {
            return;
        }
        Mode mode = mAdapter.getMode();
        if (mode != Mode.PULL_FROM_END && mode != Mode.BOTH) {
            return;
        }
        if (!mAdapter.isHasMore()) {
            return;
        }
        int count = mAdapter.getItemCount();
        // With 20 items the last index is 19, so the request fires once position 19 is visible; an
        // empty adapter never fires. The flag is set before the callback so that scrolls during
        // the load do not ask again.
        if (count > 0 && getLastVisiblePosition() >= count - 1) {
            mLoadingMore = true;
            mOnRefreshListener.onPullUpToRefresh();
        }
    }

    private int getLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one last position per span, and the largest is kept. -1 means
            // nothing was found, and it never reaches count - 1 when count is positive.
            int last = -1;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return -1;
    }
}
