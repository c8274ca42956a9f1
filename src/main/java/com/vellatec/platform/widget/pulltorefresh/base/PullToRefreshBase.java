package com.vellatec.platform.widget.pulltorefresh.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A SwipeRefreshLayout wrapping one refreshable view. Pulling down (when the mode allows the
 * start) and reaching the end (when the mode allows the end, reported by the subclass through
 * onReachEnd) put it into REFRESHING, tell the pull event listener and call the refresh listener,
 * until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, REFRESHING
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener2<T> mOnRefreshListener;
    private OnPullEventListener<T> mOnPullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setEnabled(mMode.allowsStart());
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mState == State.REFRESHING) {
                    // a load is already running; onRefreshComplete hides the spinner
                    return;
                }
                if (mOnRefreshListener == null) {
                    setRefreshing(false);
                    return;
                }
                setState(State.REFRESHING, Mode.PULL_FROM_START);
                mOnRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
            }
        });
    }

    /**
     * Builds the view that this layout wraps.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Called by the subclass when the user has scrolled to the end of the content.
     */
    protected void onReachEnd() {
        if (!mMode.allowsEnd() || mState == State.REFRESHING || mOnRefreshListener == null) {
            return;
        }
        setState(State.REFRESHING, Mode.PULL_FROM_END);
        mOnRefreshListener.onPullUpToRefresh(this);
    }

    private void setState(State state, Mode direction) {
        mState = state;
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, state, direction);
        }
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        setEnabled(mode.allowsStart());
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    /**
     * Ends the running refresh: hides the spinner and goes back to RESET.
     */
    public void onRefreshComplete() {
        setRefreshing(false);
        if (mState != State.RESET) {
            setState(State.RESET, mMode);
        }
    }
}
