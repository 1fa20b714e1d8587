/*
 * Stand-in for ViewPagerIndicator's LinePageIndicator (a library project served by no registry): one
 * short line per page of a ViewPager, the current page's line in a stronger colour; it follows the
 * pager's page changes and its adapter's count.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Ignores touches, unlike the library's indicator, which turns the pager's page on a tap or drag.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineWidth;
    private final float mGapWidth;
    private final float mStrokeWidth;

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private int mCurrentPage;
    private int mDrawnCount;

    /** The adapter tells only its pager of new pages; after each layout the lines catch up. */
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mViewPager != null && (getCount() != mDrawnCount || mViewPager.getCurrentItem() != mCurrentPage)) {
                mDrawnCount = getCount();
                mCurrentPage = mViewPager.getCurrentItem();
                requestLayout();
                invalidate();
            }
        }
    };

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    /**
     * Sizes and colours are fixed here, and attrs go only to View, unlike the library, which reads
     * line width, gap width, stroke width and both colours from the indicator's styled attributes.
     */
    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLineWidth = 12 * density;
        mGapWidth = 4 * density;
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mPaintUnselected.setColor(Color.parseColor("#BBBBBB"));
        mPaintUnselected.setStrokeWidth(mStrokeWidth);
        mPaintSelected.setColor(Color.parseColor("#33B5E5"));
        mPaintSelected.setStrokeWidth(mStrokeWidth);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mAdapter = viewPager.getAdapter();
        if (mAdapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager.setOnPageChangeListener(this);
        getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        mCurrentPage = viewPager.getCurrentItem();
        mDrawnCount = getCount();
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * mLineWidth + Math.max(0, count - 1) * mGapWidth);
        int height = (int) (getPaddingTop() + getPaddingBottom() + mStrokeWidth);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float total = count * mLineWidth + (count - 1) * mGapWidth;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float start = left + i * (mLineWidth + mGapWidth);
            canvas.drawLine(start, y, start + mLineWidth, y, i == mCurrentPage ? mPaintSelected : mPaintUnselected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
