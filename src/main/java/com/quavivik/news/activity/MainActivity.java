/*
 * Hosts the main news screen: a tabbed ViewPager, a sliding menu holding a left navigation list
 * and a right list, a title bar, promotional views, and a bound DownloadNewsService. Choosing a
 * category in the left menu goes through onChangeFragment, which only records the type and updates
 * the title bar; the switch itself happens when the menu closes. The download methods forward to
 * the service while it is bound and return fixed defaults otherwise. When no menu is showing, back
 * must be pressed twice within two seconds to exit.
 */
package com.quavivik.news.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.quavivik.appwall.ADView;
import com.quavivik.dsp.views.bulb.DSPSmallBulbOptions;
import com.quavivik.dsp.views.bulb.DSPSmallBulbView;
import com.quavivik.dsp.views.image.DSPImageTypeOptions;
import com.quavivik.dsp.views.image.DSPImageTypeView;
import com.quavivik.news.R;
import com.quavivik.news.activity.adapter.MainPagerAdapter;
import com.quavivik.news.activity.base.SlidingBaseActivity;
import com.quavivik.news.fragment.InfoFragment;
import com.quavivik.news.fragment.LeftNavListFragment;
import com.quavivik.news.fragment.RightListFragment;
import com.quavivik.news.model.NavItem;
import com.quavivik.news.old.fragment.BookBagGridFragment;
import com.quavivik.news.provider.NewsManage;
import com.quavivik.news.service.DownloadNewsService;
import com.quavivik.news.slidingmenu.SlidingMenu;
import com.quavivik.news.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainActivity extends SlidingBaseActivity {

	private ViewPager mViewPager;

	private MainPagerAdapter mPagerAdapter;

	private PagerSlidingTabStrip tabs;

	private InfoFragment mInfoFragment;
	private BookBagGridFragment mBagGridFragment;
	private RelativeLayout titlebarRL;
	private TextView titlebarTV;
	private ImageView leftIconIV;
	private LinearLayout leftLL;

	private ADView adV;
	private ImageView rightIconIV;

	private ImageButton mImageButton;

	private DownloadNewsService mService;

	/**
	 * The category currently chosen, starting at INFO_HOT. It is compared in onChangeFragment and
	 * passed to the info fragment once the menu closes.
	 */
	private int mType = NewsManage.INFO_HOT;

	/**
	 * Set when a new category is chosen, then consumed and cleared by the menu's closed listener.
	 */
	private boolean shouldReplace = false;

	/**
	 * Every service call is guarded by this flag. It becomes true only in onServiceConnected and
	 * is cleared on disconnect or in onDestroy.
	 */
	private boolean mBound = false;

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			DownloadNewsService.DownloadBinder binder = (DownloadNewsService.DownloadBinder) service;
			mService = binder.getService();
			mBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBound = false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		setContentView(R.layout.activity_main);
		// Images are cached in memory and on disc and decoded as RGB_565. These options become the
		// default for the ImageLoader singleton set up just below.
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.MIN_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.build();
		ImageLoader.getInstance().init(config);
		initActionBar();
		initPager();
		initSlidingMenu();
		initSmallBulbs();
		// The "rightList" tag is how dispatchTouchEvent and the opened listener find this fragment
		// again.
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.menu_frame_two,
					new RightListFragment(), "rightList").commit();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame,
						new LeftNavListFragment()).commit();
		Intent intent = new Intent(this, DownloadNewsService.class);
		// Binding is asynchronous and BIND_AUTO_CREATE creates the service if needed, so mBound
		// stays false until onServiceConnected runs.
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		loadA6ImageType();
	}

	private void loadA6ImageType(){
		DSPImageTypeView imageTypeView = (DSPImageTypeView)findViewById(R.id.imageAdsView);
		DSPImageTypeOptions.Builder builder = new DSPImageTypeOptions.Builder();
		builder.setUseNetworkImage(true).setImageTypeCallback(new DSPImageTypeOptions.ImageTypeCallback() {
			@Override
			public void onShow(String url) {

			}
		}).setClickListener(new DSPImageTypeOptions.ImageTypeClickListener() {
			@Override
			public void onClick(String url) {

			}
		});
		DSPImageTypeOptions options = builder.build();
		// Changed on the built options object, before it is handed to the view.
		options.supportShare = false;
		imageTypeView.setOptions(options);
		imageTypeView.init("426");
	}

	private void loadAD() {
		adV = (ADView)findViewById(R.id.adview_ad);
		Handler ADhandler = new Handler();
		ADhandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(adV!=null){
				adV.loadAdvertisements();
				}
			}
		}, 1000);
	}

	private void initActionBar() {
		titlebarTV = (TextView)findViewById(R.id.textview_titlebar_left);
		leftIconIV = (ImageView)findViewById(R.id.imageview_titlebar_lefticon);
		rightIconIV = (ImageView)findViewById(R.id.imageview_titlebar_logo);
		titlebarRL = (RelativeLayout)findViewById(R.id.relativelayout_titlebar);
		leftLL = (LinearLayout)findViewById(R.id.linearlayout_titlebar_left);
		mImageButton = (ImageButton)findViewById(R.id.btn_adwall);
		titlebarTV.setText(R.string.recommend);
		leftIconIV.setImageResource(R.drawable.tuijian);
		mImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The target activity is named by a class name string. FLAG_ACTIVITY_SINGLE_TOP
				// reuses an instance already at the top of the stack instead of creating a new
				// one.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClassName(MainActivity.this, "com.hj.adwall.ADWallActivity");
				startActivity(intent);
			}
		});
		leftLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				toggle();
			}
		});
		rightIconIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getSlidingMenu().showSecondaryMenu();
			}
		});
	}

	private void initPager() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps two pages on each side of the current one alive, so their fragments are not
		// destroyed while the user swipes between nearby tabs.
		mViewPager.setOffscreenPageLimit(2);
		mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setShouldExpand(true);
		tabs.setViewPager(mViewPager);
		tabs.setIndicatorColorResource(R.color.indicator_color);
		tabs.setIndicatorHeight((int) getResources().getDimension(R.dimen.tab_indicator_height));
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				if(mBagGridFragment == null || mBagGridFragment == null)
					return;
				// Page index 1 shows the bag fragment's tip and every other page dismisses it.
				// This is skipped until setBagGridFragment has supplied a fragment.
				if(arg0 == 1) {
					mBagGridFragment.showTip();
				} else {
					mBagGridFragment.dismissTip();
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initSmallBulbs() {
		DSPSmallBulbView dspSmallBulbView = (DSPSmallBulbView)findViewById(R.id.bulb_view);
		DSPSmallBulbOptions.Builder builder = new DSPSmallBulbOptions.Builder();
		builder.setEnableRedPoint(false).setHasAnimWhenBulbAppear(true).setSmallBulbViewListener(new DSPSmallBulbView.SmallBulbViewListener() {
			@Override
			public void onClick() {

			}
		});
		DSPSmallBulbOptions dspSmallBulbOptions = builder.build();
		dspSmallBulbOptions.supportShare = false;
		dspSmallBulbView.setDSPSmallBulbOptions(dspSmallBulbOptions);
		dspSmallBulbView.init("413");
	}

	/**
	 * Stored for the closed listener, which only calls setType once the fragment's view exists.
	 */
	public void setInfoFragment(InfoFragment fragment) {
		this.mInfoFragment = fragment;
	}

	public void setBagGridFragment(BookBagGridFragment fragment) {
		this.mBagGridFragment = fragment;
	}

	private void initSlidingMenu() {
		final SlidingMenu menu = getSlidingMenu();
		if (menu != null) {
			// LEFT_RIGHT enables both the left menu and the secondary right menu. TOUCHMODE_MARGIN
			// lets them be dragged open only from the screen edge.
			menu.setMode(SlidingMenu.LEFT_RIGHT);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			menu.setFadeDegree(0.35f);
			menu.setSecondaryMenu(R.layout.menu_frame_two);
			menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

				@Override
				public void onClosed() {
					// Apply the category picked in the left menu once it has closed
					if (shouldReplace) {
						// Returns to the first tab, applies the new type, and clears the flag so
						// that later closes do nothing until another category is chosen.
						if (mViewPager != null)
							mViewPager.setCurrentItem(0);
						if (mInfoFragment != null && mInfoFragment.getView() != null)
							mInfoFragment.setType(mType);
						shouldReplace = false;
					}
				}
			});
			menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
				
				@Override
				public void onOpened() {
					// Only the right menu triggers this; opening the left menu does nothing here.
					if(menu.isSecondaryMenuShowing()) {
						RightListFragment fragment = (RightListFragment)getSupportFragmentManager().findFragmentByTag("rightList");
						if(fragment.needShow()) {
							fragment.showNext();
						}
					}
				}
			});
		}
	}

	/**
	 * Choosing the category that is already active changes nothing. For example, picking the hot
	 * category at start leaves shouldReplace false, so closing the menu neither resets the pager
	 * nor reloads anything.
	 */
	public void onChangeFragment(NavItem item) {
		if (mType != item.type) {
			mType = item.type;
			shouldReplace = true;
			titlebarTV.setText(item.title);
			leftIconIV.setImageResource(item.icon);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		RightListFragment fragment = (RightListFragment)getSupportFragmentManager().findFragmentByTag("rightList");
		boolean ret = false;
		// While the right menu is showing, a finger-down is used to advance the right list when it
		// has more to show, and it is then consumed. Later events in the same gesture, and every
		// other case, are dispatched normally.
		if(ev.getAction() == MotionEvent.ACTION_DOWN && getSlidingMenu().isSecondaryMenuShowing()) {
			if(fragment.needShow()) {
				fragment.showNext();
				ret = true;
			} else {
				ret = super.dispatchTouchEvent(ev);
			}
		} else {
			ret = super.dispatchTouchEvent(ev);
		}
		return ret;
	}

	/**
	 * Starts at 0, so the first back press always exceeds the two-second window and only shows the
	 * toast.
	 */
	private long exitTime;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!getSlidingMenu().isMenuShowing()) {
				// For example, a press at time t shows the toast and records t; a second press at
				// t+1500 ms finishes the activity, while one at t+2500 ms shows the toast again
				// and resets the time.
				if (System.currentTimeMillis() - exitTime > 2000) {
					Toast.makeText(this, "再按一次退出英语阅读", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
				}
				ret = true;
			} else
				ret = super.dispatchKeyEvent(event);
		} else
			ret = super.dispatchKeyEvent(event);

		return ret;
	}

	/**
	 * A call made before the connection is established is silently dropped.
	 */
	public void startDownload() {
		if (mBound) {
			mService.start();
		}
	}

	public DownloadNewsService.DownloadStatus getDownloadStatus() {
		if (mBound) {
			return mService.getDownloadStatus();
		} else {
			// The defaults returned while unbound are STOP here, 0 progress and an empty title.
			return DownloadNewsService.DownloadStatus.STOP;
		}
	}

	public int getProgress() {
		if (mBound) {
			return mService.getProgress();
		} else {
			return 0;
		}
	}

	public String getDownloadTitle() {
		if (mBound && !TextUtils.isEmpty(mService.getCurrentTitle())) {
			return mService.getCurrentTitle();
		}
		return "";
	}

	public void cancelDownload() {
		if(mBound && mService != null) {
			mService.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any download and then unbinds. Clearing mBound means later getter calls return
		// their defaults.
		if (mBound) {
			mService.cancel();
			unbindService(mConnection);
			mBound = false;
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
        // Runs before Utils.onResume on every resume, not only on the first one.
        Utils.initThirdPartParam(this);
        Utils.onResume(this);
	}
}
