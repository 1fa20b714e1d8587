/*
 * Starts push for the app. It reads the Xiaomi app id and key from manifest meta-data, optionally
 * loads PushSdkProvider properties from a raw resource, and then brings up either Xiaomi push or
 * JPush as the caller picks. SharedDatabase is configured last. The Xiaomi path checks both keys
 * first and throws before any setup when one is empty, so in that case SharedDatabase is not
 * configured.
 */
package com.quavivik.pushsdk;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quavivik.common.util.LogUtils;
import com.quavivik.database.SharedDatabase;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class ApplicationParticipant {
	private final String TAG="ApplicationParticipant";

	private String mAppId;

	private String mAppKey;
	
	/**
	 * @param context
	 * @param isMi
	 * @param rawFileId 存放配置信息的properties文件res/raw/xx资源id
	 * @throws PushSdkProviderException
	 */
	public void onCreate(Context context, boolean isMi,int rawFileId)
			throws PushSdkProviderException {

		mAppId = AndroidUtils.getMetaData(context, "MIPUSH_APPID");
		mAppKey = AndroidUtils.getMetaData(context, "MIPUSH_APPKEY");
		
		// A value of -1 means there is no properties file, and PushSdkProvider.properties keeps
		// whatever value it had.
		if(rawFileId != -1){
			PushSdkProvider.loadProperties(context, rawFileId);
		}
		
		if (isMi) {
			LogUtils.i(TAG,"create and init MiPush." + mAppId);
			if (TextUtils.isEmpty(mAppId)) {
				throw new PushSdkProviderException(
						"Need set what mi push appid.");
			}
			if (TextUtils.isEmpty(mAppKey)) {
				throw new PushSdkProviderException(
						"Need set what mi push appkey");
			}
			initMiPush(context);
		} else {
			LogUtils.i(TAG,"create and init JPush.");
			// registerJPush returns early without a receiver when the model looks like Xiaomi, but
			// JPush is still set up and started here.
			initJPush(context);
		}

		SharedDatabase.configure(context, null);
	}

	private void initJPush(Context context) {
		PushSdkProvider.registerJPush(context);
		// JPush debug logging follows the app's debuggable flag.
		JPushInterface.setDebugMode((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		JPushInterface.init(context);
	}

	private void initMiPush(Context context) {

		// Registration runs only in the main process, but the receiver and logger below are set in
		// every process that calls this.
		if (shouldInit(context)) {
			MiPushClient.registerPush(context, mAppId, mAppKey);
		}
		PushSdkProvider.registerMiPush(context);
		LoggerInterface newLogger = new LoggerInterface() {
			@Override
			public void setTag(String tag) {
				// ignore
			}

			@Override
			public void log(String content, Throwable t) {
				Log.d(TAG,content, t);
			}

			@Override
			public void log(String content) {
				Log.d(TAG,content);
			}
		};
		Logger.setLogger(context, newLogger);
	}

	/**
	 * Returns true only when an entry for this pid runs under a process name equal to the package
	 * name, which is the default name of the main process.
	 */
	private boolean shouldInit(Context context) {
		ActivityManager am = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE));
		List<RunningAppProcessInfo> processInfos = am
				.getRunningAppProcesses();
		String mainProcessName = context.getPackageName();
		int myPid = android.os.Process.myPid();
		for (RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

}
