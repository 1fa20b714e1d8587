package com.quavivik.pushsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quavivik.pushsdk.constant.Constants;

public class AndroidUtils {

	/**
	 * @return the manifest's meta-data value under key, as text; null when absent
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Hands an event to the push service of this app (action one of Constants.CALL_SERVER_*), with the
	 * bundle's data, whether it came from MiPush and the package name.
	 */
	public static void callService(Context context, String action, Bundle data, boolean isMi) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		if (data != null) {
			intent.putExtras(data);
		}
		intent.putExtra(Constants.RECEIVE_DATAKEY_MI, isMi);
		intent.putExtra(Constants.RECEIVE_DATAKEY_PACKAGENAME, context.getPackageName());
		context.startService(intent);
	}
}
