/*
 * Fetches promotional ad data in the background and, at most once per instance, opens
 * SpreadActivity with ad content cached by an earlier run. run() posts a show request to mHandler,
 * waits two seconds, then POSTs a request built from the app's package, version, channel, user
 * agent and last update time. The JSON reply is parsed on the handler's thread, its content is
 * cached in shared preferences, and any missing ad images are downloaded to local files. EventBus
 * delivers the show event to onEventMainThread, and a delayed handler message unregisters this
 * instance once the alive time has passed.
 */
package com.hj.function.spread;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.hj.function.spread.model.AppListItem;
import com.hj.function.spread.model.Content;
import com.hj.function.spread.model.SpreadReceiveData;
import com.hj.function.spread.model.SpreadSubmitData;
import com.hj.function.spread.model.SubData;
import com.hj.http.HttpClientUtils;
import com.hj.spread.R;
import com.hj.utils.FileUtils;
import com.hj.utils.LogUtils;
import com.hj.utils.SpreadUtils;
import com.hj.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpreadThread extends Thread {
	private static final String TAG = "spread";
	private String mUA = null;
	public static final int MESSAGE_WHAT_UPDATE_AD = 101;
	public static final int MESSAGE_WHAT_SHOW_ACTIVITY = 103;
	public static final int MESSAGE_WHAT_UNRIGISTER_EVENTBUS = 104;
	/**
	 * Delay in milliseconds (10 s) between posting the update and unregistering from EventBus;
	 * show events after that are not received.
	 */
	public static final int TREAD_ALIVE_TIME = 10000;
	private Context mContext;
	// setting the download picture num
	public int mDownloadIconNum = 0;

	private SpreadThread() {
	}

	/**
	 * Must run on a thread with a Looper, because mHandler is created during construction and
	 * binds to that thread's Looper.
	 */
	public SpreadThread(Context context, String userAgent,
			IAnalyticsAgent iAnalyticsAgent) {
		// A null analytics agent fails construction before any registration or initialization
		// happens.
		if (iAnalyticsAgent == null) {
			throw new ExceptionInInitializerError();
		}
		mContext = context;
		mUA = userAgent;
		// Registration happens here rather than in run() so the show event posted by the handler
		// can reach onEventMainThread.
		EventBus.getDefault().register(SpreadThread.this);
		HJAnalyticsAgentManger.initAgentManger(iAnalyticsAgent); // 初始AgentManger
		FileManager.init(context);
	}

	@Override
	public void run() {

		// Without a network the thread only unregisters, so no activity is shown, not even from
		// cached content.
		if (!Utils.isNetworkConnected(mContext)) {
			mHandler.sendEmptyMessage(MESSAGE_WHAT_UNRIGISTER_EVENTBUS);
			return;
		}
		Log.d(TAG, "spread thread start...");
		// The show request goes out before the fetch, so it uses content cached by an earlier run;
		// the fresh reply only takes effect on a later run.
		mHandler.sendEmptyMessage(MESSAGE_WHAT_SHOW_ACTIVITY);
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		// Blocks this worker thread on the network call; the reply is handed to mHandler rather
		// than parsed here.
		startUpdate();
		
		mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_UNRIGISTER_EVENTBUS, TREAD_ALIVE_TIME);
		
		super.run();
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread constructing this object, so every
	 * case below runs there, not on this worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MESSAGE_WHAT_UPDATE_AD:
				String content = "";
				// The raw response string placed in obj by startUpdate.
				String data = (String) msg.obj;
				SpreadReceiveData receive = SpreadReceiveData
						.fromJSON(data);

				if (receive != null) {
					// The content is serialized back to JSON so it can be stored as text; an empty
					// result blocks all caching below.
					content = Content.toJSON(receive
							.getContent());

					// Only status 0 is treated as valid data.
					if (receive.getStatus() == 0
							&& !TextUtils.isEmpty(content)) {
						// 这里是有效数据,缓存到本地
						// 设置上次的更新时间，下次请求从这个时间后更新广告
						SharePreferenceController.getInstance(
								mContext).setLastUpdateTime(
								receive.getContent().getAd_lastupdate());

						// 如果图片列表存在且照片大于一下载图片

						if (receive.getContent().getAd_app_list() != null
								&& receive.getContent()
										.getAd_app_list().size() > 0) {
							// Content is cached only when the app list is non-empty, but the last
							// update time above is saved even when the list is empty.
							SharePreferenceController.getInstance(
									mContext).setPrefValue(
									"spread_ad_content", content); // 可以保存给第二次显示用
							for (AppListItem ap : receive.getContent()
									.getAd_app_list()) {
								// download picture
								String imageUrl = ap.getApp_imageurl();
								// The local file name is the text after the last '/', so "a/b.png"
								// maps to "b.png" and a URL ending in '/' yields an empty name.
								if (imageUrl != null
										&& imageUrl.lastIndexOf("/") != -1) {

									String path = FileManager
											.getPirtureADBgPath(imageUrl
													.substring(
															imageUrl.lastIndexOf("/") + 1,
															imageUrl.length()));
									// An image already on disk under that name is not fetched
									// again, even if the remote file has changed.
									if (!(new File(path)).exists()) {
										Log.d(TAG, "Start to download pic!");
										startDownloadPic(imageUrl, path);
									} else {
										Log.d(TAG, "img has downloaded!");
									}
								}
							}
						}
					}
				}

				break;
			case MESSAGE_WHAT_SHOW_ACTIVITY:
				// 显示广告页面
				startSpreadActivityByEventBus();
				break;
				
			case MESSAGE_WHAT_UNRIGISTER_EVENTBUS:
				Log.w(TAG, "Add AD Arraive Time!");
				// onEventMainThread may already have unregistered after launching, so the check
				// keeps this step from unregistering twice.
				if (EventBus.getDefault().isRegistered(SpreadThread.this)) {
					EventBus.getDefault().unregister(SpreadThread.this);
				}
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The cached content is null before any successful update; the event is still posted, and a
	 * null or empty value launches nothing.
	 */
	private void startSpreadActivityByEventBus() {
		String content = SharePreferenceController.getInstance(mContext)
				.getSharedPref().getString("spread_ad_content", null);
		LogUtils.d("startSpreadActivityByEventBus start");
		showActivityEvent show = new showActivityEvent(content);
		EventBus.getDefault().post(show);

	}

	// update data
	private void startUpdate() {
		EnvironmenInit.init();

		String spreadUrl = EnvironmenInit.HTTP_UPDATE_SPREAD_URL;

		SpreadSubmitData submit = new SpreadSubmitData();
		SubData sd = submit.getData();
		sd.setChannel(SpreadUtils.getMetaUmengChannel(mContext));
		sd.setVersion(SpreadUtils.getVersionName(mContext));
		sd.setPackage_name(mContext.getPackageName());
		// Sends the ad_lastupdate value the handler stored from the previous valid reply.
		sd.setTime_stamp(SharePreferenceController.getInstance(mContext)
				.getLastUpdateTime()); // 获取最后一次更新时间
		// Falls back to a computed user agent when none was passed to the constructor.
		if (TextUtils.isEmpty(mUA))
			sd.setApp_info(SpreadUtils.getHeadUserAgent(mContext));
		else
			sd.setApp_info(mUA);

		String params = SpreadReceiveData.toJSON(submit);
		String result = HttpClientUtils.getInstance().doPostRspString(
				spreadUrl, params);
		LogUtils.d("spread data result:" + result);
		// A null or empty reply posts no message, so the cache and images stay unchanged.
		if (!TextUtils.isEmpty(result)) {
			Message msg = mHandler.obtainMessage();
			msg.obj = result;
			msg.what = MESSAGE_WHAT_UPDATE_AD;
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * Each image gets its own thread with no coordination; a null bitmap from the download means
	 * nothing is written.
	 */
	private void startDownloadPic(final String downloadUrl,
			final String sdcardTarget) {
		// download from url and save to target
		new Thread(new Runnable() {
			@Override
			public void run() {
				LogUtils.i("downloadUrl:" + downloadUrl);
				LogUtils.i("sdcardTarget:" + sdcardTarget);
				Bitmap bitmap = HttpClientUtils.getInstance().doGetRspBitmap(
						downloadUrl);
				if (bitmap != null) {
					File bitmapFile = new File(sdcardTarget);
					FileUtils.saveBitmapInSDCard(bitmapFile, bitmap);
				}
			}
		}).start();
	}

	/**
	 * EventBus在主线程中回调的事件处理方法，只处理第一次收到的事件。
	 **/
	public void onEventMainThread(showActivityEvent show) {
		// The flag is never reset, so only the first event handled by this instance can launch the
		// activity.
		if (!mHasEventbus) {
			mHasEventbus = true;
		} else { // 如果已经有一个活动被触发
			return;
		}

		// Still waiting (already shown today or first time), do nothing
		if (isWaiting()) {
			LogUtils.d("Waiting ......");
		} else {
			Log.d(TAG, "Received ItemListEvent, is main thread:"
					+ (Looper.myLooper() == Looper.getMainLooper()));
			if (!TextUtils.isEmpty(show.content)) {
				// 广告页面
				Intent intent = new Intent();
				// The cast below requires mContext to be an Activity.
				intent.setClassName(mContext,
						"com.hj.function.spread.SpreadActivity");
				intent.putExtra(SpreadActivity.APP_CONTENT, show.content);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.ad_fade_in, android.R.anim.fade_out);

				// Unregisters only after a launch; with empty content the instance stays
				// registered until the delayed unregister message.
				EventBus.getDefault().unregister(SpreadThread.this);
			}

		}
	}

	private boolean mHasEventbus = false;

	// 用于事件通知
	private class showActivityEvent {
		showActivityEvent(String content) {
			this.content = content;
		}

		public String content;
	}

	/**
	 * Decides from the stored last show time. Null or "-1" stores "0" and returns true, so the
	 * very first call shows nothing. "0" returns false. A value equal to today's date formatted as
	 * yyyy-MM-dd returns true, and any other value returns false. Only the null or "-1" branch
	 * writes the preference.
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean isWaiting() {

		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
		String time = SharePreferenceController.getInstance(mContext)
				.getLastShowTime();
		boolean isWaiting = false;
		if (time == null || time.trim().equals("-1")) {
			SharePreferenceController.getInstance(mContext).setLastShowTime("0");
			return true;
		}

		String nowTime = format2.format(new Date()).toString();
		if (time.equals("0")) { // 第一次另做处理
		} else if (time.equals(nowTime)) { // 如果更新时间是今天
			isWaiting = true; // 说明是今天,不刷新 更新时间
		} else {
			isWaiting = false;
		}
		return isWaiting;
	}
}
