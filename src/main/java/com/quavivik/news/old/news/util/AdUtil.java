/*
 * Controls one ad banner held in static fields. The constructor attaches an exchange ad view to
 * the given RelativeLayout and hides that layout when the ad request returns no items. openAd and
 * closeAd then toggle the same layout from anywhere, so the constructor must run first. openAd
 * shows the banner only when sheildad is false, the ad date saved in PrefUtil is not today, and
 * haveAd is true. Both methods swallow any exception.
 */
package com.quavivik.news.old.news.util;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.controller.XpListenersCenter;
import com.umeng.newxp.view.ExchangeViewManager;

import java.util.Date;

public class AdUtil {
	private static Context mcontext;
	private static RelativeLayout ad;
	private static boolean haveAd=true;
	/**
	 * Package-private flag. While it is true, openAd always hides the banner.
	 */
	static boolean sheildad=true;
	public AdUtil(RelativeLayout rl_ad, final Context context, String UMNEGUFPID) {
		
		mcontext = context;
		ad = rl_ad;

		final RelativeLayout parent = rl_ad;
		ExchangeDataService mExchangeDataService;
		// A null id selects the no-argument ExchangeDataService constructor.
		if(UMNEGUFPID == null){
			mExchangeDataService = new ExchangeDataService();
		}
		else{
			mExchangeDataService = new ExchangeDataService(UMNEGUFPID);
		}
		mExchangeDataService.autofill = 0;
		
		ExchangeViewManager mExchangeViewManager = new ExchangeViewManager(context,
		mExchangeDataService);
		mExchangeViewManager.addView(parent, 
		  6, new String[]{});
		
		mExchangeDataService.initializeListener = new XpListenersCenter.InitializeListener() {

			@Override
			public void onStartRequestData(int count3g) {
			}// onStartRequestData

			@Override
			public void onReceived(int count3g) {
				// A count above zero sets haveAd. Zero or a negative count hides the banner's
				// layout at once.
				if(count3g > 0){ // 有数据返回
					haveAd=true;
				}
				else{
					parent.setVisibility(View.GONE);
				}
				
			}// onReceived
		}; // end listener
	}
	
	public static boolean isToday(){
		String today=DateUtil.getFormatDateString(new Date(), "yyyyMMdd");
		// The saved string must use the same yyyyMMdd form to match today's date.
		return PrefUtil.getAdDate(mcontext).equals(today);
	}
	
	public static void closeAd(){
			try {
				 ad.setVisibility(View.GONE);
			} catch (Exception e) {
			}
	}
	public static void openAd(){
		try {
			if (!sheildad) {
				if (!isToday()&&haveAd) {
					ad.setVisibility(View.VISIBLE);
				}
			}else {
				ad.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
		}
		
		
	}
}
