/*
 * Drives the right-hand navigation drawer: one shared click listener routes each row to login or
 * account pages, the shake check-in, collections, search, settings, a browser page or offline
 * download. The offline row also shows download progress. It is updated by local broadcasts under
 * OFFLINE_DOWNLOAD_PROGRESS_INTENT and by reading the hosting MainActivity on resume, so the
 * fragment must sit inside a MainActivity. A separate guide sequence uses position as a counter:
 * the host calls needShow and showNext in turn to step tip images over three rows and then turn
 * off the stored guide flag.
 */
package com.quavivik.news.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hj.utils.SpreadUtils;
import com.quavivik.account.AccountManager;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.news.R;
import com.quavivik.news.activity.CollectionActivity;
import com.quavivik.news.activity.MainActivity;
import com.quavivik.news.activity.SearchActivity;
import com.quavivik.news.activity.SettingActivity;
import com.quavivik.news.activity.ShakeActivity;
import com.quavivik.news.provider.NewsManage;
import com.quavivik.news.service.DownloadNewsService;
import com.quavivik.news.service.DownloadNewsService.DownloadStatus;
import com.quavivik.news.utils.AnimUtils;
import com.quavivik.news.utils.ApiFactory;
import com.quavivik.news.utils.AppInfoStore;
import com.quavivik.news.utils.NetWorkUtils;
import com.quavivik.news.utils.SendEventUtils;
import com.quavivik.news.utils.UMengutils;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RightListFragment extends Fragment {
	
	/**
	 * Action of the local broadcast that carries download progress; the receiver reads the extras
	 * progress (int), title (String) and status (a serializable DownloadStatus).
	 */
	public final static String OFFLINE_DOWNLOAD_PROGRESS_INTENT = "offline_download_progress_intent";

	private View mLoginView;
	private View mCardView;
	private View mCollectionView;
	private View mOfflineView;
	private View mSearchView;
	private View mRecommendView;
	private View mMobileWebView;
	private View mConfigView;
	private TextView userNameView;
	private ImageView avaView; 
	private ProgressBar mOfflineProgress;
	private TextView mOfflineProgressTitle;
	private View mOfflineTitle;
	private View mOfflineContainerProgress;
	private TextView versionTV;
	private ImageView mGuideOffline;
	private ImageView mGuideSearch;
	private ImageView mGuideConfig;
	
	/**
	 * One listener serves all eight rows, dispatched on the clicked view id; each branch first
	 * logs an analytics event with a fixed label before acting.
	 */
	View.OnClickListener mListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 帐号设置click
			case R.id.right_nav_login:
				SendEventUtils.sendEvent(getActivity(), "帐号设置click事件");
				// An empty user name means no one is signed in, so the row opens login instead of
				// the account page.
				if (AccountManager.instance().getUserName().equals("")) {
					HJAccountSDK.startLogin(getActivity());
				} else {
					HJAccountSDK.startMyAccount(getActivity());
				}
				break;
			// 摇一摇打卡click
			case R.id.right_nav_card:
				SendEventUtils.sendEvent(getActivity(), "摇一摇打卡click事件");
				String token = AccountManager.instance().getUserToken();
				// The check-in screen opens only with a non-empty token, passed as the token
				// extra; without one the click does nothing beyond the logged event.
				if (!TextUtils.isEmpty(token)) {
					Intent intent = new Intent(getActivity(), ShakeActivity.class);

					intent.putExtra("token", token);
					AnimUtils.pushLeftInActivity(getActivity(), intent);
				}

				break;
			// 收藏中心click
			case R.id.right_nav_collcetion:
				SendEventUtils.sendEvent(getActivity(), "收藏中心click事件");
				gotoActivity(CollectionActivity.class);
				break;
			// 离线下载click
			case R.id.right_nav_offline_download:
				SendEventUtils.sendEvent(getActivity(), "离线下载click事件");
				// The cast assumes the host is MainActivity, which owns the download state and the
				// start and cancel calls.
				final MainActivity activity = (MainActivity) getActivity();
				if (NetWorkUtils.hasNetwork(activity)) {
					// A tap while a download is running cancels it, so the same row both starts
					// and stops the download.
					if (activity.getDownloadStatus() == DownloadNewsService.DownloadStatus.RUNNING) {
						activity.cancelDownload();
						break;
					}
					// On Wi-Fi the download starts at once with the bar reset to 0; on any other
					// connection the user must confirm in the dialog below, whose positive button
					// does the same reset and start.
					if (NetWorkUtils.isWifi(activity)) {
						mOfflineProgress.setProgress(0);
						activity.startDownload();

						break;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setCancelable(true);
					LayoutInflater inflate = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					TextView textView = (TextView) inflate.inflate(R.layout.offline_warn_download, null);
					textView.setBackgroundColor(Color.WHITE);
					textView.setTextColor(Color.BLACK);
					textView.setText("当前是移动网络是否继续下载?");
					builder.setView(textView);
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									mOfflineProgress.setProgress(0);
									activity.startDownload();
								}
							});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									
								}
							});
					Dialog dialog = builder.create();
					dialog.getWindow();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.show();
				} else {
					Toast.makeText(activity, "请确认网络连接", 0).show();
				}
				break;
			// 搜索文章click
			case R.id.right_nav_search:
				SendEventUtils.sendEvent(getActivity(), "搜索文章click事件");
				gotoActivity(SearchActivity.class);
				
				break;
			// 应用推荐
			case R.id.right_nav_recommend:
				SendEventUtils.sendEvent(getActivity(), "应用推荐");
				UMengutils.openUMmoreApps(getActivity());
				break;
			// 手机站click
			case R.id.right_nav_web:
				SendEventUtils.sendEvent(getActivity(), "沪江手机站click事件");
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://m.newsapp.example/en/"));
				startActivity(browserIntent);
				break;
			// 设置click
			case R.id.right_nav_config:
				SendEventUtils.sendEvent(getActivity(), "设置click事件");
				gotoActivity(SettingActivity.class);
				break;
			}
		}
		
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every row and sub-view is looked up here once and kept in fields, because the click
		// listener, the broadcast receiver and the guide steps all work on them later.
		View root = inflater.inflate(R.layout.right_nav_list, null);
		
		mLoginView = root.findViewById(R.id.right_nav_login);
		mCardView = root.findViewById(R.id.right_nav_card);
		mCollectionView = root.findViewById(R.id.right_nav_collcetion);
		mOfflineView = root.findViewById(R.id.right_nav_offline_download);
		mSearchView = root.findViewById(R.id.right_nav_search);
		mRecommendView = root.findViewById(R.id.right_nav_recommend);
		mMobileWebView = root.findViewById(R.id.right_nav_web);
		mConfigView = root.findViewById(R.id.right_nav_config);
		
		
		mLoginView.setOnClickListener(mListener);
		mCardView.setOnClickListener(mListener);
		mCollectionView.setOnClickListener(mListener);
		mOfflineView.setOnClickListener(mListener);
		mSearchView.setOnClickListener(mListener);
		mRecommendView.setOnClickListener(mListener);
		mMobileWebView.setOnClickListener(mListener);
		mConfigView.setOnClickListener(mListener);
		
		userNameView = (TextView)mLoginView.findViewById(R.id.right_nav_item_name);
		avaView = (ImageView)mLoginView.findViewById(R.id.right_nav_item_ava);
		
		mOfflineProgress = (ProgressBar)mOfflineView.findViewById(R.id.offline_progress);
		// A max of 100 matches the percentage shown next to the title in onDownloadStatusChange.
		mOfflineProgress.setMax(100);
		mOfflineProgressTitle = (TextView)mOfflineView.findViewById(R.id.offline_progress_title);
		mOfflineTitle = mOfflineView.findViewById(R.id.offline_title);
		mOfflineContainerProgress = mOfflineView.findViewById(R.id.offline_progress_container);
		
		versionTV = (TextView)root.findViewById(R.id.versionTV);
		mGuideOffline = (ImageView) root.findViewById(R.id.guide_offline);
		mGuideSearch = (ImageView) root.findViewById(R.id.guide_search);
		mGuideConfig = (ImageView) root.findViewById(R.id.guide_config);

		return root;
	}
	
	/**
	 * Moves topV to bottomV's x and places it so its lower edge overlaps bottomV by 20 pixels:
	 * with bottomY 300 and a tip height of 80, the tip's y becomes 300 - 80 + 20 = 240. The tip's
	 * current measured height is used, so the result depends on it having been laid out.
	 */
	private void relocateTip(View bottomV, View topV) {
		float bottomX = ViewHelper.getX(bottomV);
		float bottomY = ViewHelper.getY(bottomV);
		ViewHelper.setX(topV, bottomX);

		ViewHelper.setY(topV,bottomY - topV.getHeight() + 20);
		topV.setVisibility(View.VISIBLE);
	}

	private void refreshAva()
	{
		// Signed-in state is judged by a non-empty user name, as in the login click; the avatar
		// URL is the avatar API template formatted with the user id, loaded with memory and disk
		// caching and the signed-out drawable as placeholder.
		if(!AccountManager.instance().getUserName().equals("")){
			userNameView.setText(AccountManager.instance().getUserName());
			String url = String.format(ApiFactory.getApi(NewsManage.USER_AVA), AccountManager.instance().getUserId());
			
			DisplayImageOptions options = new DisplayImageOptions.Builder()
									.cacheInMemory(true)
									.cacheOnDisc(true)
									.showStubImage(R.drawable.weidenglu)
									.resetViewBeforeLoading(false)
									.build();
			
			ImageLoader.getInstance().displayImage(url, avaView, options);
			
		}else{
			// When signed out, both name and picture are reset, so a logout since the last resume
			// shows here.
			userNameView.setText(R.string.accountSet);
			avaView.setImageResource(R.drawable.weidenglu);
		}
	}

	/**
	 * Opens claz with the fromMainActivity extra set to true, using the shared slide-in animation.
	 */
	private void gotoActivity(Class<?> claz) {
		Intent browserIntent = new Intent();
		browserIntent.putExtra("fromMainActivity", true);
		browserIntent.setClass(getActivity(), claz);
		AnimUtils.pushLeftInActivity(getActivity(), browserIntent);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so the receiver updates views only between
		// resume and pause.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mOffLineDownloadProgressReceiver);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume because login and logout happen in other screens.
		this.refreshAva();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mOffLineDownloadProgressReceiver, new IntentFilter(OFFLINE_DOWNLOAD_PROGRESS_INTENT));
		MainActivity activity = (MainActivity)getActivity();
		// Broadcasts sent while paused are missed, so the current progress, title and status are
		// read from the activity to bring the offline row up to date.
		onDownloadStatusChange(activity.getProgress(), activity.getDownloadTitle() ,activity.getDownloadStatus());
		// Shown as name.code; for example, version name 2.1 and code 15 give Version: 2.1.15.
		String version = "Version: " + SpreadUtils.getVersionName(getActivity()) +"." +SpreadUtils.getVersionCode(getActivity());
		versionTV.setText(version);
	}
	
	
	private BroadcastReceiver mOffLineDownloadProgressReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing progress extra gives -1.
			int progress = intent.getIntExtra("progress", -1);
			String title = intent.getStringExtra("title");
			DownloadStatus status = (DownloadStatus) intent.getSerializableExtra("status");
			onDownloadStatusChange(progress, title, status);
		}
	};
	
	/**
	 * RUNNING swaps the static title for the progress container; a title of News at progress 45
	 * shows News 45%. FAIL, FINISH and STOP all restore the title and hide the container, leaving
	 * the last value in the bar.
	 */
	private void onDownloadStatusChange(int progress, String title, DownloadStatus status) {
		switch (status) {
		case RUNNING:
			mOfflineTitle.setVisibility(View.GONE);
			mOfflineContainerProgress.setVisibility(View.VISIBLE);
			mOfflineProgress.setProgress(progress);
			mOfflineProgressTitle.setText(title + " " + progress + "%");
			break;
		case FAIL:
		case FINISH:
		case STOP:
			mOfflineTitle.setVisibility(View.VISIBLE);
			mOfflineContainerProgress.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Guide step counter: 0, 1 and 2 show the tip for offline, search and settings in turn, 3
	 * hides all tips, and any value above 3 makes needShow turn the guide off.
	 */
	int position = 0;
	/**
	 * Each call shows at most one tip, clears the animation of the other two and hides them, then
	 * advances position; calls past 3 keep hiding all tips and still increment.
	 */
	public void showNext() {
		switch (position) {
		case 0:
			relocateTip(mOfflineView, mGuideOffline);

			mGuideSearch.clearAnimation();
			mGuideSearch.setVisibility(View.INVISIBLE);

			mGuideConfig.clearAnimation();
			mGuideConfig.setVisibility(View.INVISIBLE);

			position++;
			break;
		case 1:
			relocateTip(mSearchView, mGuideSearch);

			mGuideOffline.clearAnimation();
			mGuideOffline.setVisibility(View.INVISIBLE);

			mGuideConfig.clearAnimation();
			mGuideConfig.setVisibility(View.INVISIBLE);

			position++;
			break;
		case 2:
			relocateTip(mConfigView, mGuideConfig);

			mGuideOffline.clearAnimation();
			mGuideOffline.setVisibility(View.INVISIBLE);

			mGuideSearch.clearAnimation();
			mGuideSearch.setVisibility(View.INVISIBLE);

			position++;
			break;
		default:
			mGuideOffline.clearAnimation();
			mGuideOffline.setVisibility(View.INVISIBLE);

			mGuideSearch.clearAnimation();
			mGuideSearch.setVisibility(View.INVISIBLE);
			
			mGuideConfig.clearAnimation();
			mGuideConfig.setVisibility(View.INVISIBLE);
			
			position++;
		}
	}

	/**
	 * While position is at most 3 the stored guide flag is returned; once showNext has run four
	 * times the flag is written false and false is returned.
	 */
	public boolean needShow() {
		boolean show = false;

		AppInfoStore appInfoStore = AppInfoStore.getInstance(getActivity());
		if (position <= 3)
			show = appInfoStore.getShowInnerGuide();
		else
			appInfoStore.setShowInnerGuide(false);

		return show;
	}

}
