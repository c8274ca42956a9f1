/*
 * Adds end-of-list detection to the base's pull-to-refresh. onScroll records whether the last row
 * is showing, and onScrollStateChanged acts on that once scrolling stops.
 */
package com.vellatec.platform.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vellatec.platform.widget.pulltorefresh.base.PullToRefreshBase;

/**
 * A pull-to-refresh ListView: scrolling to the last row and letting go asks for the next page.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /**
     * Written on every scroll callback and read when the list goes idle.
     */
    private boolean mLastItemVisible;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checking only on idle calls onReachEnd once per stop rather than on every scroll
                // frame.
                if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible) {
                    onReachEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With 20 rows, the first visible at 12 and 8 visible, 12 + 8 >= 20 is true. An
                // empty list never counts as being at the end.
                mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes are not passed to the inner ListView.
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
