/*
 * Routes three JPush broadcasts: the registration id and a custom message go to the push service
 * through callService, marked as not from MiPush, and an opened notification is broadcast to this
 * app alone with its id and extra; other actions are only logged.
 */
package com.quavivik.pushsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.quavivik.common.util.LogUtils;
import com.quavivik.pushsdk.constant.Constants;
import com.quavivik.pushsdk.utils.AndroidUtils;

/**
 * Hands JPush's registration id and custom messages to the push service, and tells the app when the
 * user opens a JPush notification.
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Missing extras become an empty Bundle, so the reads below give null, or 0 for the
		// notification id, instead of failing.
		Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
		LogUtils.i("JPushReceiver", "onReceive " + action);
		Bundle data = new Bundle();
		if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
			data.putString(Constants.RECEIVE_DATAKEY_REGISTER_ID,
					extras.getString(JPushInterface.EXTRA_REGISTRATION_ID));
			AndroidUtils.callService(context, Constants.CALL_SERVER_REGISTERED_ID, data, false);
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
			data.putString(Constants.RECEIVE_DATAKEY_EXTRA, extras.getString(JPushInterface.EXTRA_MESSAGE));
			AndroidUtils.callService(context, Constants.CALL_SERVER_MESSAGE_RECEIVE, data, false);
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
			Intent opened = new Intent(Constants.ACTION_HJ_PUSHSDK_RECEIVE_OPENED);
			// setPackage limits the broadcast to receivers in this app.
			opened.setPackage(context.getPackageName());
			opened.putExtra(Constants.RECEIVE_DATAKEY_NOTIFICATION_ID,
					extras.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
			opened.putExtra(Constants.RECEIVE_DATAKEY_EXTRA, extras.getString(JPushInterface.EXTRA_EXTRA));
			// False marks the notification as JPush's, as callService does for the other two
			// actions.
			opened.putExtra(Constants.RECEIVE_DATAKEY_MI, false);
			context.sendBroadcast(opened);
		}
		// NOTIFICATION_RECEIVED: JPush shows the notification itself.
	}
}
