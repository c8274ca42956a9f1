/*
 * Lays out adapter positions in this order: header slots, then the items of mList, then footer
 * slots, and, when the pull mode allows loading from the end, one trailing load-more row.
 * Subclasses create and bind every row except that last one through onCreateContentViewHolder and
 * onBindContentViewHolder. This class inflates the load-more row itself and fills it from
 * mHasMore. The header count, footer count, list size and mMode together decide both the item
 * count and each position's view type. Grid and staggered layouts read the same boundaries to
 * stretch non-content rows across the full width.
 */
package com.vellatec.platform.widget.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellatec.platform.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewAdapterBase<T1> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing items, which stay null until a list helper creates them; getListCount and getList
     * treat null as an empty list.
     */
    protected List<T1> mList;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected Resources resources;
    protected DisplayMetrics displayMetrics;

    /**
     * Decides whether getItemCount adds the load-more row. It must be set before the adapter is
     * first counted, because switching on a null enum value throws NullPointerException.
     */
    private PtrRecyclerView.Mode mMode;

    /**
     * View types returned by getItemViewType. Only ITEM_TYPE_LOAD_MORE is handled here; the other
     * three are passed on to the subclass.
     */
    protected static final int ITEM_TYPE_HEADER = 0;
    protected static final int ITEM_TYPE_CONTENT = 1;
    protected static final int ITEM_TYPE_FOOTER = 2;
    protected static final int ITEM_TYPE_LOAD_MORE = 3;

    protected int mHeaderCount;
    protected int mFooterCount;
    /**
     * Chooses between the loading text and the finished text on the load-more row; a change shows
     * only when that row is bound again.
     */
    protected boolean mHasMore;

    public RecyclerViewAdapterBase(Context context) {
        mContext = context;
        initViewUtils();
    }

    /**
     * Keeps the given list by reference, so later appends and clears also change the caller's
     * list.
     */
    public RecyclerViewAdapterBase(Context context, List<T1> list) {
        mContext = context;
        mList = list;
        initViewUtils();
    }

    private void initViewUtils() {
        mLayoutInflater = LayoutInflater.from(mContext);
        resources = mContext.getResources();
        displayMetrics = resources.getDisplayMetrics();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Never returns null: a missing list is replaced by a new empty ArrayList, which then becomes
     * the adapter's list.
     */
    public List<T1> getList() {
        if (mList == null) {
            mList = new ArrayList<T1>();
        }
        return mList;
    }

    /**
     * None of the list mutators notify the adapter, so callers must call a notify method
     * afterwards for the RecyclerView to redraw.
     */
    public void setList(List<T1> list) {
        mList = list;
    }

    /**
     * Adds to the existing list in place; a null argument makes addAll throw.
     */
    public void appendList(List<T1> list) {
        if (mList == null) {
            mList = new ArrayList<T1>();
        }
        mList.addAll(list);
    }

    public void append(T1 t) {
        if (mList == null) {
            mList = new ArrayList<T1>();
        }
        mList.add(t);
    }

    public void clear() {
        if (mList == null) {
            mList = new ArrayList<T1>();
        }
        mList.clear();
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public void setHeaderCount(int count) {
        mHeaderCount = count;
    }

    public int getHeaderCount() {
        return mHeaderCount;
    }

    public int getFooterCount() {
        return mFooterCount;
    }

    public void setFooterCount(int count) {
        mFooterCount = count;
    }

    public void setMode(PtrRecyclerView.Mode mode) {
        mMode = mode;
    }

    public PtrRecyclerView.Mode getMode() {
        return mMode;
    }

    /**
     * Example with 1 header, 3 items and 1 footer: position 0 is a header, 1 to 3 are content, 4
     * is a footer, and every position from 5 on is the load-more type. getItemCount only exposes
     * that last type in PULL_FROM_END or BOTH mode.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderCount) {
            return ITEM_TYPE_HEADER;
        } else if (position >= mHeaderCount && position < mHeaderCount + getListCount()) {
            return ITEM_TYPE_CONTENT;
        } else if (position >= mHeaderCount + getListCount() && position < mHeaderCount + getListCount() + mFooterCount) {
            return ITEM_TYPE_FOOTER;
        } else {
            return ITEM_TYPE_LOAD_MORE;
        }
    }

    /**
     * In PULL_FROM_END and BOTH modes one row is added for the load-more footer. With 1 header, 3
     * items and 1 footer the count is 5, or 6 with that row.
     */
    @Override
    public int getItemCount() {
        int count = getListCount();
        switch (mMode) {
            case PULL_FROM_END:
            case BOTH:
                count++;
                break;
            default:
                break;
        }
        count += mFooterCount + mHeaderCount;
        return count;
    }

    /**
     * Indexes mList directly, so position is a list index; an adapter position must have
     * mHeaderCount subtracted first.
     */
    public T1 getItem(int position) {
        return mList.get(position);
    }

    public int getListCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * For staggered grids, headers and every position after the last list item (footers and the
     * load-more row) span all columns. With 2 headers and 4 items, positions 0 and 1 and anything
     * from 6 on are full span.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams)lp;
            int position = holder.getLayoutPosition();
            if (position < mHeaderCount) {
                p.setFullSpan(true);
            } else if (position > mHeaderCount + getListCount() - 1) {
                p.setFullSpan(true);
            }
        }
    }

    /**
     * For a GridLayoutManager this installs a span lookup with the same boundaries; any other
     * layout manager is left unchanged. The lookup reads the counts at call time, so later changes
     * to the headers or the list are picked up.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // headers and footers take the whole row, content items one cell
                    if (position < mHeaderCount) {
                        // With a span count of 3, a header or footer returns 3 and fills its row.
                        return gridManager.getSpanCount();
                    } else if (position > mHeaderCount + getListCount() - 1) {
                        return gridManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * Only the load-more type is inflated here; header, content and footer types all go to the
     * subclass.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            return new LoadMoreViewHolder(getLayoutInflater().inflate(R.layout.pull_to_refresh_footer, parent, false));
        }
        return onCreateContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder viewHolder = (LoadMoreViewHolder) holder;
            // When true, the spinner shows with a loading message. When false, the spinner is
            // GONE, so it takes no space, and an all-loaded message is shown.
            if (mHasMore) {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.messageTextView.setText("正在加载...");
            } else {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.messageTextView.setText("已经全部加载完毕");
            }
        } else {
            onBindContentViewHolder(holder, position);
        }
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    /**
     * Creates holders for the header, content and footer types; viewType is one of the ITEM_TYPE
     * constants other than ITEM_TYPE_LOAD_MORE.
     */
    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType);

    /**
     * Called for every holder that is not a LoadMoreViewHolder, with the raw adapter position,
     * headers included.
     */
    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Holds the message and progress views looked up by id in the pull_to_refresh_footer layout.
     */
    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView messageTextView;
        private ProgressBar progressBar;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            messageTextView = (TextView) itemView.findViewById(R.id.footer_to_refresh_tv_msg);
            progressBar = (ProgressBar) itemView.findViewById(R.id.footer_to_refresh_pb_loading);
        }
    }
}
