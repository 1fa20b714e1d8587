/*
 * Shows a swipeable guide of five image pages with a line indicator, then opens MainActivity
 * unless it was launched with the "fromMainActivity" extra set to true. It is left by pressing
 * back, by touching the last page, or when decoding a page background runs out of memory; each of
 * these paths finishes the activity and then calls skip. The sliding menu inherited from the base
 * activity is switched off.
 */
package com.quavivik.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavivik.news.R;
import com.quavivik.news.activity.base.BaseActivity;
import com.quavivik.news.slidingmenu.SlidingMenu;
import com.quavivik.news.utils.Utils;
import com.viewpagerindicator.LinePageIndicator;

public class GuideActivity1 extends BaseActivity{
	
	private ViewPager guidePager;
	/**
	 * The activity that skip launches.
	 */
	private Class<?> closetoGo=MainActivity.class;
	private GuidePagerAdapter guideAdapter;
	/**
	 * Read from the intent in onCreate. When it is true, skip starts nothing, so finishing simply
	 * returns to whatever screen is underneath.
	 */
	private boolean fromMainActivity = false;
	
	
	public void skip(){
		if(!fromMainActivity){
			Intent intent=new Intent(GuideActivity1.this,closetoGo);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		guideAdapter = new GuidePagerAdapter();
		guidePager = (ViewPager)findViewById(R.id.pager);
		guidePager.setAdapter(guideAdapter);
		LinePageIndicator titleIndicator = (LinePageIndicator)findViewById(R.id.guide_indicator);
		titleIndicator.setViewPager(guidePager);
		fromMainActivity = getIntent().getBooleanExtra("fromMainActivity", false);
		// A zero behind width and TOUCHMODE_NONE together keep the inherited sliding menu from
		// opening. The check is skipped if the base activity has no menu.
		hideSlidingMenu();
	}
	
	private void hideSlidingMenu() {
		SlidingMenu mSlidingMenu = getSlidingMenu();
		if(mSlidingMenu != null) {
			mSlidingMenu.setBehindWidth(0);
			mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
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

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen, and skip then opens the main screen when
		// needed.
		super.onBackPressed();
		skip();
	}
	
	private class GuidePagerAdapter extends PagerAdapter {
		/**
		 * Foreground images, indexed by page position. getCount uses this array's length, so
		 * mGuidePagesBg must have at least as many entries.
		 */
		private int[] mGuidePages = {
				R.drawable.guide_1,
				R.drawable.guide_2,
				R.drawable.guide_3,
				R.drawable.guide_4,
				R.drawable.guide_5
				};
		private int[] mGuidePagesBg = {
				R.drawable.guide_1_bg,
				R.drawable.guide_2_bg,
				R.drawable.guide_3_bg,
				R.drawable.guide_4_bg,
				R.drawable.guide_5_bg
				};

		@Override
	    public int getCount() {
	        return mGuidePages.length;
	    }

	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	        ViewPager pager = (ViewPager) container;
	        LayoutInflater inflater = (LayoutInflater) pager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View view = inflater.inflate(R.layout.guide_inner, pager, false);
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();  
				// RGB_565 takes 2 bytes per pixel instead of ARGB_8888's 4, halving the memory
				// used by each decoded background.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				Drawable bg = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), mGuidePagesBg[position], options));
				ImageView iv=(ImageView)view.findViewById(R.id.guide_page);
				iv.setBackgroundDrawable(bg);
				iv.setImageResource(mGuidePages[position]);
				// With five pages, only position 4 gets the exit touch listener.
				if (position == mGuidePages.length - 1) {
					// Touching the last page leaves the guide
					iv.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
									// Leaves as soon as the finger goes down. The listener returns
									// false for every action, so it never consumes the event.
									finish();
									skip();
								break;
							case MotionEvent.ACTION_MOVE:
								break;
							case MotionEvent.ACTION_UP:
								break;
							}
							return false;
						}
					});
				}
			} catch (OutOfMemoryError error) {
				// When decoding fails, the error is printed, a collection is requested, the guide
				// is closed and skip runs. The partly built view is still added below.
				error.printStackTrace();
				System.gc();
				GuideActivity1.this.finish();
				skip();
			}
	        // The inflated view is both added to the pager and returned as the page key, which is
	        // why isViewFromObject can compare identity.
	        pager.addView(view);
	        return view;
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object view) {
	        ((ViewPager) container).removeView((View) view);
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	    }

	}
}
