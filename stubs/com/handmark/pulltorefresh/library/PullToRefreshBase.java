/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (a library project served by no registry): a
 * view that wraps a refreshable view under a header; pulling the refreshable view down from its top
 * past the header's height and letting go, or setRefreshing(), shows the header as refreshing and calls
 * the refresh listener, until onRefreshComplete() hides it again.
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
        PULL_FROM_START;

        boolean permitsPull() {
            return this != DISABLED;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final String PULL_LABEL = "下拉刷新";
    private static final String RELEASE_LABEL = "松开刷新";
    private static final String REFRESHING_LABEL = "正在刷新…";

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LinearLayout mHeader;
    private final TextView mHeaderLabel;
    private final ProgressBar mHeaderProgress;
    private final int mHeaderHeight;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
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

        mHeader = new LinearLayout(context);
        mHeader.setOrientation(HORIZONTAL);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderLabel = new TextView(context);
        mHeaderLabel.setPadding(mHeaderHeight / 4, 0, 0, 0);
        mHeader.addView(mHeaderProgress);
        mHeader.addView(mHeaderLabel);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Makes the view that the header sits on, with the attributes of the layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row from its very top, so a pull may start. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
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
            startRefreshing();
        }
    }

    /** Hides the header: the refresh has ended. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mBeingDragged = false;
        setHeaderHeight(0);
    }

    private void startRefreshing() {
        mRefreshing = true;
        mHeaderLabel.setText(REFRESHING_LABEL);
        mHeaderProgress.setVisibility(View.VISIBLE);
        setHeaderHeight(mHeaderHeight);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) mHeader.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            mHeader.setLayoutParams(params);
        }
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
                if (!mBeingDragged && event.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
                    mBeingDragged = true;
                }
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
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && event.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
                    mBeingDragged = true;
                }
                if (mBeingDragged) {
                    // The header follows half of the finger's way down.
                    int pulled = (int) Math.max(0, (event.getY() - mInitialY) / 2);
                    mHeaderProgress.setVisibility(View.GONE);
                    mHeaderLabel.setText(pulled >= mHeaderHeight ? RELEASE_LABEL : PULL_LABEL);
                    setHeaderHeight(pulled);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    int pulled = (int) ((event.getY() - mInitialY) / 2);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled >= mHeaderHeight) {
                        startRefreshing();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
