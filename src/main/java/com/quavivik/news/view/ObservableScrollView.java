/*
 * A ScrollView that passes each change of its scroll position to one optional listener. Setting a
 * new listener replaces the old one, and null stops the calls.
 */
package com.quavivik.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener every change of its scroll position.
 */
public class ObservableScrollView extends ScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private ScrollViewListener mScrollViewListener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		mScrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The super call runs first, so the ScrollView finishes its own scroll handling before the
		// listener sees the new position.
		super.onScrollChanged(x, y, oldx, oldy);
		if (mScrollViewListener != null) {
			mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
