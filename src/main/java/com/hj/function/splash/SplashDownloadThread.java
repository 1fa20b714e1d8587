/*
 * Runs one background round that fetches the splash ad configuration and caches its image. run
 * initialises EnvironmenInit, posts a JSON request to EnvironmenInit.HTTP_UPDATE_SPLASH_URL,
 * parses the reply into locals, and stores them through SharePreferneceUitls. If an image URL came
 * back, it downloads the image to external storage unless a file of that name is already there. A
 * static field holds the pending instance so that checkAndGetInstance hands out a new thread only
 * when none is registered, and run clears it at the end so a later call can create another.
 */
package com.hj.function.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.hj.http.HttpClientUtils;
import com.hj.utils.FileUtils;
import com.hj.utils.LogUtils;
import com.hj.utils.SpreadUtils;
import com.hj.utils.Utils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashDownloadThread extends Thread{

	/**
	 * 当前运行中的实例，同一时间只允许一个
	 */
	private static SplashDownloadThread sSplashDownloadThread;
	
	/**
	 * 内存卡路径
	 */
	private String mSDCardPath;
	
	private Context mContext;
	
	/**
	 * 获取单例并判断是否已经有实例
	 * @return
	 */
	public static SplashDownloadThread checkAndGetInstance(Context context,String sdcardPath){
		// Returns null, not the existing thread, while an earlier instance is still registered;
		// the slot is released only at the end of run, so a caller that gets an instance is
		// expected to start it.
		if(sSplashDownloadThread==null){
			sSplashDownloadThread = new SplashDownloadThread(context,sdcardPath);
			return sSplashDownloadThread;
		}
		return null;
	}
	
	private SplashDownloadThread(Context context,String sdcardPath){
		mContext = context;
		mSDCardPath = sdcardPath;
	}
	
	@Override
	public void run() {
		super.run();
		// Called before updateSplashAction, which reads EnvironmenInit.HTTP_UPDATE_SPLASH_URL.
		EnvironmenInit.init();
		//发送http请求更新上次配置到本地
		updateSplashAction();
		//释放实例
		sSplashDownloadThread = null;
	}


	/**
	 * 更新闪屏数据配置
	 */
	private void updateSplashAction() {
		LogUtils.i("splash http request start...");
		String url = EnvironmenInit.HTTP_UPDATE_SPLASH_URL;
		String params = getSplashHttpParam();
		// A synchronous POST on this worker thread; a null or empty reply ends the round without
		// touching stored settings.
		String result = HttpClientUtils.getInstance().doPostRspString(url, params);
		if(!TextUtils.isEmpty(result)){
			// Receives the image URL, null if parsing failed, or "" when the reply had no usable
			// list item; the last two both skip the download.
			String downlaodUrl = updateSplashModel(mContext,result);
			if(!TextUtils.isEmpty(downlaodUrl)){
				downloadSplashPicAction(downlaodUrl);
			}
		}
	}


	/**
	 * 获取闪屏数据http请求参数
	 * @return
	 */
	private String getSplashHttpParam() {
		// Builds {"action":"appadvert","data":{...}}; if a put throws, the error is printed and
		// the partly built object is still sent.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("action", "appadvert");
			JSONObject dataObject = new JSONObject();
			dataObject.put("platform", 1);
			dataObject.put("package_name",SpreadUtils.getAppName(mContext));
			dataObject.put("advert_type", 6);
			dataObject.put("bundle_id", "");
			dataObject.put("time_stamp", System.currentTimeMillis());
			dataObject.put("app_info", SpreadUtils.getHeadUserAgent(mContext));
			dataObject.put("screen_paramter", SpreadUtils.getDensity(mContext));
			dataObject.put("channel", SpreadUtils.getMetaUmengChannel(mContext));
			dataObject.put("version", SpreadUtils.getVersionName(mContext));
		
			jsonObject.put("data", dataObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}


	/**
	 * 根据网络返回的字符串，更新sp数据
	 * 
	 * @param jsonStr
	 */
	private String updateSplashModel(Context context, String jsonStr) {
		
		// These defaults are saved when the response lacks a field, and they match the fallbacks
		// of the SharePreferneceUitls getters, such as -1 for the duration and "#fff"/"#000" for
		// the timer colors.
		int appActiontype = 0;
		String appActionurl = "";
		String appImageurl = "";
		String appColor = "";
		String packageName = "";
		boolean adExistappisdisplay = true;
		String adId = "";
		String adType = "";
		String scheme = "";
		String advert_title = "";
		int appDuration = -1;
		boolean hiddenNonWifi = false;
		
		String app_timerTextColor = "#fff";
		String app_timerBgColor = "#000";
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// getInt throws if "status" is missing, which lands in the catch and returns null, so
			// nothing is cleared or saved.
			int status = jsonObject.getInt("status");
			// Any status other than 0 skips parsing but still reaches the Wi-Fi clear below and
			// returns "" as the URL.
			if (status == 0) {
				LogUtils.i("splash http resp status 0 : success...");
				JSONObject contentObject = jsonObject.getJSONObject("content");
				if (contentObject != null) {
					// Converted to String with + "" because saveByHttp stores the ad id and type
					// as strings.
					adId = contentObject.getInt("ad_id") + "";
					adType = contentObject.getInt("ad_type") + "";
					adExistappisdisplay = contentObject.getBoolean("ad_existappisdisplay");
					// Only this key and the two timer colors are checked with has(); every other
					// key uses a get call that throws when the key is missing, which aborts the
					// whole update.
					if (contentObject.has("ad_ishiddeninnonwifi")) {
						hiddenNonWifi = contentObject.getBoolean("ad_ishiddeninnonwifi");
					}
					JSONArray listArrayObject = contentObject.getJSONArray("ad_app_list");
					// Only the first element is used; isNull(0) is true for an empty array as well
					// as for an explicit null.
					if (listArrayObject != null && !listArrayObject.isNull(0)) {
						JSONObject listItem = listArrayObject.getJSONObject(0);
						appImageurl = listItem.getString("app_imageurl");
						appColor = listItem.getString("app_bgcolor");
						appActionurl = listItem.getString("app_actionurl");
						appActiontype = listItem.getInt("app_actiontype");
						packageName = listItem.getString("package_name");
						scheme = listItem.getString("app_scheme");
						advert_title = listItem.getString("advert_title");
						appDuration = listItem.getInt("app_duration");
						if (listItem.has("app_timerTextColor")) {
							app_timerTextColor = listItem.getString("app_timerTextColor");
						}
						if (listItem.has("app_timerBgColor")) {
							app_timerBgColor = listItem.getString("app_timerBgColor");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("updateSplashAction http exception : " + e.getMessage());
			return null;
		}
		// On Wi-Fi the whole sp_splash file is cleared before saving, so the old ad is dropped
		// even when the new reply has no image; off Wi-Fi the old values stay unless they are
		// overwritten.
		if (Utils.checkIsWifi(context)) {
			SharePreferneceUitls.removeByHttp(context);
		}
		// Settings are saved only when an image URL is present, so a reply without one leaves
		// either the cleared file (on Wi-Fi) or the previous ad.
		if (!TextUtils.isEmpty(appImageurl)) {
			SharePreferneceUitls.saveByHttp(context, appColor, appImageurl, appActionurl, appActiontype,
					adExistappisdisplay, packageName, adId, adType, scheme, advert_title, hiddenNonWifi, appDuration,
					app_timerTextColor, app_timerBgColor);
		}
		return appImageurl;
	}
	
	/**
	 * 下载过滤图片相关
	 */
	private void downloadSplashPicAction(String url){
		LogUtils.i("splash picture check...");
		String fileName = null;
		// For a URL ending in "/img/ad.png" the file name is "ad.png"; a URL ending in "/" gives
		// an empty name.
		int startIndex = url.lastIndexOf("/");
		if(startIndex>=0 && url.length() > startIndex){
			fileName = url.substring(startIndex+1);
		}
		// Avoids a doubled separator: an mSDCardPath of "splash/" gives "splash/ad.png", while
		// "splash" gets File.separator added before "ad.png".
		int sdcardPathLastSeparator = mSDCardPath.lastIndexOf("/");
		String sdcardPath = mSDCardPath + File.separator + fileName;
		if(sdcardPathLastSeparator >=0 && mSDCardPath.length() == sdcardPathLastSeparator +1){
			sdcardPath = mSDCardPath + fileName;
		}
		// sdcardPath is relative to the external storage root, and that relative form is what gets
		// saved.
		File localFile = new File(Environment.getExternalStorageDirectory(),sdcardPath);
		
		//如果存在就不用下了，更新最新状态
		if(localFile.exists()){
			LogUtils.i("splash picture exists...");
			SharePreferneceUitls.saveAfterDownload(mContext, sdcardPath);
		}
		//如果不存在先下载，再跟新最新状态
		else{
			LogUtils.i("splash picture download start...");
			Bitmap bitmap = HttpClientUtils.getInstance().doGetRspBitmap(url);
			if(bitmap!=null){
				// The per-URL flag is false while some thread is writing this image, so a
				// concurrent round skips the save; a URL never seen before reads as true through
				// the getter's default.
				boolean isFinish = SharePreferneceUitls.getSplashPicDownloadState(mContext, url);
				//判断该图片当前是否未在保存中
				if(isFinish){
					SharePreferneceUitls.saveSplashPicDownloadState(mContext, url, false);
					LogUtils.i("download bitmap success...");
					File file = FileUtils.saveBitmapInSDCard(localFile, bitmap);
					// The path is recorded only when saveBitmapInSDCard returns a file, so the
					// previously stored path stays otherwise.
					if(file!=null){
						LogUtils.i("save sdcard path success... " + sdcardPath);
						SharePreferneceUitls.saveAfterDownload(mContext, sdcardPath);
					}
					// Reset to true even when the save returned null, so a later round can try
					// this URL again.
					SharePreferneceUitls.saveSplashPicDownloadState(mContext, url, true);
				}
			}
		}
	}
}
