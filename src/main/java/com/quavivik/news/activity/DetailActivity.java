/*
 * Shows one news item in a detail fragment tagged "detail", alongside an audio player fragment,
 * and turns pinch gestures into one-step text size changes. Every touch goes to a
 * ScaleGestureDetector before normal dispatch. While a pinch is in progress, a hint view taken
 * from the fragment says whether the size can still grow or shrink. When the pinch ends, the size
 * moves one level along SMALLER, NORMAL, LARGER and is stored through SettingUtils. The detail
 * fragment is then rebuilt with the same content id and type.
 */
package com.quavivik.news.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.news.R;
import com.quavivik.news.activity.base.SwipBackActivity;
import com.quavivik.news.fragment.DetailFragment;
import com.quavivik.news.fragment.ExternalPlayerFragment;
import com.quavivik.news.fragment.utils.SettingUtils;
import com.quavivik.news.provider.NewsManage;
import com.quavivik.news.utils.Utils;

public class DetailActivity extends SwipBackActivity {
	/**
	 * Read from the "contentId" extra, or -1 when absent, and kept so reloadWebView can rebuild
	 * the same item.
	 */
	private int mContentId;
	private int mType;
	private ScaleGestureDetector mScaleDetector;

	/**
	 * Direction is judged only by getScaleFactor: above 1.0 counts as spreading, while 1.0 or
	 * below counts as pinching.
	 */
	private ScaleGestureDetector.SimpleOnScaleGestureListener listener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The fragment is looked up by tag on every callback rather than cached, because
			// reloadWebView swaps in a new instance.
			DetailFragment detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentByTag("detail");
			TextView tv = detailFragment.getScaleTextView();
			tv.setVisibility(View.VISIBLE);
			if(detector.getScaleFactor() > 1.0f) {
				if(canIncreaseTextSize()) {
					tv.setText("松开手放大字体");
				} else {
					tv.setText("当前为最大字体");
				}
			} else {
				if(canDecreaseTextSize()) {
					tv.setText("松开手缩小字体");
				} else {
					tv.setText("当前为最小字体");
				}
			}
			// The inherited onScale returns false, so the detector does not treat the event as
			// handled and keeps measuring against the span at the start of the gesture.
			return super.onScale(detector);
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			super.onScaleEnd(detector);
			DetailFragment detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentByTag("detail");
			TextView tv = detailFragment.getScaleTextView();
			tv.setVisibility(View.GONE);
			// The hint is hidden in every case, but the size only changes once the fragment
			// reports that loading has finished. A single gesture moves at most one step, however
			// wide the spread, so NORMAL becomes LARGER and never jumps further.
			if(detailFragment.isLoadFinish()) {
				if (detector.getScaleFactor() > 1.0f) {
					increaseTextSize();
				} else {
					decreaseTextSize();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any touch can arrive, since dispatchTouchEvent calls it unconditionally.
		mScaleDetector = new ScaleGestureDetector(this, listener);
		setContentView(R.layout.detail_layout);
		mContentId = getIntent().getIntExtra("contentId", -1);
		// Defaults to NewsManage.INFO_OTHERS when the launching intent has no "type" extra.
		mType = getIntent().getIntExtra("type", NewsManage.INFO_OTHERS);


		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		ImageView backView = (ImageView)getLayoutInflater().inflate(R.layout.detail_actionbar_title, null);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		getActionBar().setCustomView(backView);
		// The "detail" tag given here is the key that every later lookup and reloadWebView rely
		// on.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame,
						DetailFragment.newInstance(mContentId, mType), "detail")
				.commit();
		// The audio player lives in its own container, so reloading the detail fragment leaves it
		// in place.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.audio_player, new ExternalPlayerFragment(), "audio")
				.commit();
		removeHomeView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.onResume(this);
	}

	/**
	 * Hides the parent of the platform home view. Any exception, such as a null view when no view
	 * has that id, is printed and ignored so creation can continue.
	 */
	private void removeHomeView() {
		try {
			View v = findViewById(android.R.id.home);
			((View) v.getParent()).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the slide-out-right transition applies to every exit that
		// goes through finish, including the custom back view.
		overridePendingTransition(R.anim.nothing,R.anim.push_right_out);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event first, but its result is ignored and normal dispatch always
		// runs, so content scrolling keeps working during a pinch.
		mScaleDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Only SMALLER and NORMAL step up. LARGER and any other TextSize value fall through with no
	 * setting change and no reload.
	 */
	private void increaseTextSize() {
		DetailFragment detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentByTag("detail");
		WebSettings.TextSize textSize = detailFragment.getTextSize();
		switch (textSize) {
			case SMALLER:
				SettingUtils.getInstance(this).setTextSize(WebSettings.TextSize.NORMAL);
				reloadWebView();
				break;
			case NORMAL:
				SettingUtils.getInstance(this).setTextSize(WebSettings.TextSize.LARGER);
				reloadWebView();
				break;
		}
	}

	/**
	 * Anything except LARGER counts as able to grow, and this only picks the hint text.
	 */
	private boolean canIncreaseTextSize() {
		DetailFragment detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentByTag("detail");
		WebSettings.TextSize textSize = detailFragment.getTextSize();
		switch (textSize) {
			case LARGER:
				return false;
			default:
				return true;
		}
	}

	private boolean canDecreaseTextSize() {
		DetailFragment detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentByTag("detail");
		WebSettings.TextSize textSize = detailFragment.getTextSize();
		switch (textSize) {
			case SMALLER:
				return false;
			default:
				return true;
		}
	}

	/**
	 * Mirrors increaseTextSize: NORMAL becomes SMALLER and LARGER becomes NORMAL, while other
	 * values leave everything unchanged.
	 */
	private void decreaseTextSize() {
		DetailFragment detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentByTag("detail");
		WebSettings.TextSize textSize = detailFragment.getTextSize();
		switch (textSize) {
			case NORMAL:
				SettingUtils.getInstance(this).setTextSize(WebSettings.TextSize.SMALLER);
				reloadWebView();
				break;
			case LARGER:
				SettingUtils.getInstance(this).setTextSize(WebSettings.TextSize.NORMAL);
				reloadWebView();
				break;
		}
	}

	// Recreates the detail fragment so the new text size takes effect
	private void reloadWebView() {
		// commitAllowingStateLoss lets the replacement go through even after the activity's state
		// has been saved, where a plain commit would throw.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame,
						DetailFragment.newInstance(mContentId, mType), "detail")
				.commitAllowingStateLoss();

	}

}
