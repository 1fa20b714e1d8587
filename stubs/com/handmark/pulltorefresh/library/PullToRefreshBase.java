/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (a library project served by no registry): a
 * view that wraps a refreshable view under a header; pulling the refreshable view down from its top
 * past the header's height and letting go, or setRefreshing(), shows the header as refreshing and calls
 * the refresh listener, until onRefreshComplete() hides it again. In Mode.BOTH, pulling it up from its
 * end does the same with a footer.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** No pulling, no refreshing. */
        DISABLED,
        /** Pulling down from the start refreshes. */
        PULL_FROM_START,
        /** Pulling down from the start and pulling up from the end refresh. */
        BOTH;

        boolean permitsPull() {
            return this != DISABLED;
        }

        boolean permitsPullFromEnd() {
            return this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told which way the refresh was pulled. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** The header's or the footer's row: its labels, its spinner and its text. */
    private static final class LoadingLayout implements ILoadingLayout {
        final LinearLayout view;
        final ProgressBar progress;
        final TextView label;
        CharSequence pullLabel = "下拉刷新";
        CharSequence releaseLabel = "松开刷新";
        CharSequence refreshingLabel = "正在刷新…";

        LoadingLayout(Context context, int padding) {
            view = new LinearLayout(context);
            view.setOrientation(HORIZONTAL);
            view.setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            label = new TextView(context);
            label.setPadding(padding, 0, 0, 0);
            view.addView(progress);
            view.addView(label);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            this.pullLabel = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            this.refreshingLabel = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            this.releaseLabel = releaseLabel;
        }
    }

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mHeaderHeight;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPullingFromEnd;
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());

        mHeader = new LoadingLayout(context, mHeaderHeight / 4);
        mFooter = new LoadingLayout(context, mHeaderHeight / 4);
        mFooter.pullLabel = "上拉加载";
        mFooter.refreshingLabel = "正在加载…";
        addView(mHeader.view, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter.view, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Makes the view that the header sits on, with the attributes of the layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row from its very top, so a pull may start. */
    protected abstract boolean isReadyForPull();

    /** True when the refreshable view shows its last row to its very bottom, so a pull up may start. */
    protected boolean isReadyForPullEnd() {
        return false;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** The labels of the header (start), the footer (end) or both. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final java.util.List<ILoadingLayout> layouts = new java.util.ArrayList<ILoadingLayout>();
        if (includeStart) layouts.add(mHeader);
        if (includeEnd) layouts.add(mFooter);
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) l.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) l.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) l.setReleaseLabel(label);
            }
        };
    }

    /** The stand-in draws no indicator arrows, so there is nothing to show or hide. */
    public void setShowIndicator(boolean showIndicator) {
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        if (!mode.permitsPull()) {
            onRefreshComplete();
        }
    }

    public final Mode getMode() {
        return mMode;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the header as refreshing and calls the refresh listener, as a finished pull does. */
    public final void setRefreshing() {
        if (mMode.permitsPull() && !mRefreshing) {
            startRefreshing(false);
        }
    }

    /** Hides the header: the refresh has ended. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mBeingDragged = false;
        setHeight(mHeader, 0);
        setHeight(mFooter, 0);
    }

    private void startRefreshing(boolean fromEnd) {
        mRefreshing = true;
        LoadingLayout layout = fromEnd ? mFooter : mHeader;
        layout.label.setText(layout.refreshingLabel);
        layout.progress.setVisibility(View.VISIBLE);
        setHeight(layout, mHeaderHeight);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromEnd) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void setHeight(LoadingLayout layout, int height) {
        LayoutParams params = (LayoutParams) layout.view.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            layout.view.setLayoutParams(params);
        }
    }

    /** Starts a drag when the finger has gone past the slop in a direction the view is ready for. */
    private void checkDragStart(float y) {
        if (mBeingDragged) return;
        if (y - mInitialY > mTouchSlop && isReadyForPull()) {
            mBeingDragged = true;
            mPullingFromEnd = false;
        } else if (mInitialY - y > mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mBeingDragged = true;
            mPullingFromEnd = true;
        }
    }

    private int pulledDistance(float y) {
        return (int) Math.max(0, (mPullingFromEnd ? mInitialY - y : y - mInitialY) / 2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mMode.permitsPull() || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPull() || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                return isReadyForPull() || (mMode.permitsPullFromEnd() && isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event.getY());
                if (mBeingDragged) {
                    // The header (or footer) follows half of the finger's way.
                    int pulled = pulledDistance(event.getY());
                    LoadingLayout layout = mPullingFromEnd ? mFooter : mHeader;
                    layout.progress.setVisibility(View.GONE);
                    layout.label.setText(pulled >= mHeaderHeight ? layout.releaseLabel : layout.pullLabel);
                    setHeight(layout, pulled);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    int pulled = pulledDistance(event.getY());
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled >= mHeaderHeight) {
                        startRefreshing(mPullingFromEnd);
                    } else {
                        setHeight(mPullingFromEnd ? mFooter : mHeader, 0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
