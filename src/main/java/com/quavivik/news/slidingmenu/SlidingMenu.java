package com.quavivik.news.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * A sliding menu: the content lies above a menu on the left and, in LEFT_RIGHT mode, a secondary menu on
 * the right. Opening a menu slides the content aside, leaving the behind offset of it in view; a drag
 * (from the margin or anywhere, by the touch mode) or a call opens and closes it. The menu behind is
 * darkened by the fade degree while the content covers it.
 */
public class SlidingMenu extends ViewGroup {

	/** The menu is on the left. */
	public static final int LEFT = 0;
	/** The menu is on the right. */
	public static final int RIGHT = 1;
	/** The menu is on the left and the secondary menu on the right. */
	public static final int LEFT_RIGHT = 2;

	/** A drag from the edge of the content opens the menu. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** A drag anywhere on the content opens the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** Only calls open the menu. */
	public static final int TOUCHMODE_NONE = 2;

	private static final int STATE_CONTENT = 0;
	private static final int STATE_MENU = 1;
	private static final int STATE_SECONDARY = 2;
	private static final int MARGIN_DP = 48;
	private static final int DURATION = 250;
	private static final int MIN_FLING_DP = 400;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout mMenuFrame;
	private final FrameLayout mSecondaryFrame;
	private final FrameLayout mContentFrame;
	private final Paint mFadePaint = new Paint();
	private final int mTouchSlop;
	private final int mMargin;
	private final int mMinFling;

	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindOffset;
	private int mBehindWidth = -1;
	private float mFadeDegree;

	private int mState = STATE_CONTENT;
	/** How far the content is slid: positive shows the left menu, negative the right one. */
	private float mOffset;
	private ValueAnimator mAnimator;

	private boolean mDragging;
	private boolean mMayDrag;
	private float mDownX;
	private float mDownY;
	private float mDownOffset;
	private VelocityTracker mVelocityTracker;

	private OnOpenedListener mOpenedListener;
	private OnClosedListener mClosedListener;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMenuFrame = new FrameLayout(context);
		mSecondaryFrame = new FrameLayout(context);
		mContentFrame = new FrameLayout(context);
		addView(mMenuFrame);
		addView(mSecondaryFrame);
		addView(mContentFrame);
		float density = getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMargin = (int) (MARGIN_DP * density);
		mMinFling = (int) (MIN_FLING_DP * density);
		mFadePaint.setColor(0xFF000000);
		updateFrames();
	}

	/** The view above the menus. */
	public void setContent(View view) {
		mContentFrame.removeAllViews();
		mContentFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getContent() {
		return mContentFrame.getChildAt(0);
	}

	/** The menu behind the content. */
	public void setMenu(View view) {
		mMenuFrame.removeAllViews();
		mMenuFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutId, mMenuFrame, false));
	}

	/** The menu on the right in LEFT_RIGHT mode. */
	public void setSecondaryMenu(View view) {
		mSecondaryFrame.removeAllViews();
		mSecondaryFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSecondaryMenu(int layoutId) {
		setSecondaryMenu(LayoutInflater.from(getContext()).inflate(layoutId, mSecondaryFrame, false));
	}

	public void setMode(int mode) {
		if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
			throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
		}
		mMode = mode;
		showContent(false);
		updateFrames();
		requestLayout();
	}

	public int getMode() {
		return mMode;
	}

	public void setTouchModeAbove(int touchMode) {
		if (touchMode != TOUCHMODE_MARGIN && touchMode != TOUCHMODE_FULLSCREEN && touchMode != TOUCHMODE_NONE) {
			throw new IllegalStateException("TouchMode must be set to either TOUCHMODE_FULLSCREEN or TOUCHMODE_MARGIN or TOUCHMODE_NONE.");
		}
		mTouchModeAbove = touchMode;
	}

	/** How much of the content stays in view when a menu is open, in pixels. */
	public void setBehindOffset(int offsetPx) {
		mBehindOffset = offsetPx;
		mBehindWidth = -1;
		requestLayout();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset((int) getResources().getDimension(resId));
	}

	/** How wide the menus are, in pixels; 0 keeps them from being revealed. */
	public void setBehindWidth(int widthPx) {
		mBehindWidth = widthPx;
		requestLayout();
	}

	/** How dark the closed part of the menu is, from 0 (not at all) to 1 (black). */
	public void setFadeDegree(float degree) {
		if (degree > 1.0f || degree < 0.0f) {
			throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
		}
		mFadeDegree = degree;
		invalidate();
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		slideTo(STATE_MENU, animate);
	}

	public void showSecondaryMenu() {
		showSecondaryMenu(true);
	}

	public void showSecondaryMenu(boolean animate) {
		slideTo(mMode == LEFT_RIGHT ? STATE_SECONDARY : STATE_MENU, animate);
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		slideTo(STATE_CONTENT, animate);
	}

	/** Closes the open menu, or opens the menu when the content shows. */
	public void toggle() {
		toggle(true);
	}

	public void toggle(boolean animate) {
		if (isMenuShowing()) {
			showContent(animate);
		} else {
			showMenu(animate);
		}
	}

	/** True while the menu or the secondary menu is open. */
	public boolean isMenuShowing() {
		return mState != STATE_CONTENT;
	}

	public boolean isSecondaryMenuShowing() {
		return mState == STATE_SECONDARY;
	}

	private int behindWidth() {
		int width = mBehindWidth >= 0 ? mBehindWidth : getWidth() - mBehindOffset;
		return Math.max(0, Math.min(width, getWidth()));
	}

	private float offsetOf(int state) {
		switch (state) {
		case STATE_MENU:
			return mMode == RIGHT ? -behindWidth() : behindWidth();
		case STATE_SECONDARY:
			return -behindWidth();
		default:
			return 0;
		}
	}

	private float minOffset() {
		return mMode == LEFT ? 0 : -behindWidth();
	}

	private float maxOffset() {
		return mMode == RIGHT ? 0 : behindWidth();
	}

	private int stateAt(float offset) {
		if (offset == 0) {
			return STATE_CONTENT;
		}
		if (offset > 0) {
			return STATE_MENU;
		}
		return mMode == RIGHT ? STATE_MENU : STATE_SECONDARY;
	}

	private void slideTo(final int state, boolean animate) {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		final int oldState = mState;
		mState = state;
		float target = offsetOf(state);
		if (!animate || getWidth() == 0 || target == mOffset) {
			setOffset(target);
			onSettled(oldState, state);
			return;
		}
		final ValueAnimator animator = ValueAnimator.ofFloat(mOffset, target);
		animator.setDuration(DURATION);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean mCanceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				mCanceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (mAnimator == animator) {
					mAnimator = null;
				}
				if (!mCanceled) {
					onSettled(oldState, state);
				}
			}
		});
		mAnimator = animator;
		animator.start();
	}

	private void onSettled(int oldState, int state) {
		if (state == oldState) {
			return;
		}
		if (state == STATE_CONTENT) {
			if (mClosedListener != null) {
				mClosedListener.onClosed();
			}
		} else if (mOpenedListener != null) {
			mOpenedListener.onOpened();
		}
	}

	private void setOffset(float offset) {
		mOffset = offset;
		mContentFrame.setTranslationX(offset);
		updateFrames();
		invalidate();
	}

	private void updateFrames() {
		boolean leftShown = mOffset > 0;
		boolean rightShown = mOffset < 0;
		// In RIGHT mode the (only) menu sits on the right.
		mMenuFrame.setVisibility(mMode == RIGHT ? (rightShown ? VISIBLE : INVISIBLE) : (leftShown ? VISIBLE : INVISIBLE));
		mSecondaryFrame.setVisibility(mMode == LEFT_RIGHT && rightShown ? VISIBLE : INVISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int behind = mBehindWidth >= 0 ? Math.min(mBehindWidth, width) : Math.max(0, width - mBehindOffset);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		int behindSpec = MeasureSpec.makeMeasureSpec(behind, MeasureSpec.EXACTLY);
		mMenuFrame.measure(behindSpec, heightSpec);
		mSecondaryFrame.measure(behindSpec, heightSpec);
		mContentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int behind = mMenuFrame.getMeasuredWidth();
		if (mMode == RIGHT) {
			mMenuFrame.layout(width - behind, 0, width, height);
		} else {
			mMenuFrame.layout(0, 0, behind, height);
		}
		mSecondaryFrame.layout(width - behind, 0, width, height);
		mContentFrame.layout(0, 0, width, height);
		if (mAnimator == null && !mDragging) {
			setOffset(offsetOf(mState));
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		int behind = behindWidth();
		if (child != mContentFrame && child.getVisibility() == VISIBLE && mFadeDegree > 0 && behind > 0) {
			float open = Math.min(1f, Math.abs(mOffset) / behind);
			mFadePaint.setAlpha((int) (mFadeDegree * 255 * (1 - open)));
			canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), mFadePaint);
		}
		return more;
	}

	/** Whether a touch at x on the screen may start a drag of the content. */
	private boolean allowedToDrag(float x) {
		if (isMenuShowing()) {
			// Only the part of the content still in view takes the touch.
			return x >= mContentFrame.getLeft() + mOffset && x <= mContentFrame.getRight() + mOffset;
		}
		if (behindWidth() == 0) {
			return false;
		}
		switch (mTouchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			boolean fromLeft = mMode != RIGHT && x <= mMargin;
			boolean fromRight = mMode != LEFT && x >= getWidth() - mMargin;
			return fromLeft || fromRight;
		default:
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownOffset = mOffset;
			mDragging = false;
			mMayDrag = mAnimator == null && allowedToDrag(mDownX);
			if (mMayDrag) {
				startTracking(ev);
			}
			// A touch on the content beside an open menu is the content's no more: it closes the menu.
			return mMayDrag && isMenuShowing();
		case MotionEvent.ACTION_MOVE:
			if (mMayDrag && !mDragging) {
				mVelocityTracker.addMovement(ev);
				float dx = ev.getX() - mDownX;
				float dy = ev.getY() - mDownY;
				if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
					mDragging = true;
					mDownX = ev.getX();
				} else if (Math.abs(dy) > mTouchSlop) {
					mMayDrag = false;
				}
			}
			return mDragging;
		default:
			return mDragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mMayDrag) {
			return false;
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				mDownX = ev.getX();
			}
			if (mDragging) {
				float offset = mDownOffset + ev.getX() - mDownX;
				setOffset(Math.max(minOffset(), Math.min(maxOffset(), offset)));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				settleAfterDrag(mVelocityTracker.getXVelocity());
			} else if (isMenuShowing()) {
				showContent();
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				settleAfterDrag(0);
			}
			endTouch();
			return true;
		default:
			return true;
		}
	}

	/** Opens or closes the menu the drag went toward, by its speed or else by how far it went. */
	private void settleAfterDrag(float velocity) {
		int behind = behindWidth();
		float target;
		if (Math.abs(velocity) > mMinFling) {
			float from = offsetOf(mState);
			if (from == 0) {
				target = velocity > 0 ? maxOffset() : minOffset();
			} else {
				// A fling away from the open menu closes it, one toward it keeps it open.
				target = (velocity > 0) == (from < 0) ? 0 : from;
			}
		} else if (Math.abs(mOffset) > behind / 2f) {
			target = mOffset > 0 ? maxOffset() : minOffset();
		} else {
			target = 0;
		}
		mDragging = false;
		slideTo(stateAt(target), true);
	}

	private void startTracking(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.clear();
		mVelocityTracker.addMovement(ev);
	}

	private void endTouch() {
		mDragging = false;
		mMayDrag = false;
	}
}
