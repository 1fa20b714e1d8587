/*
 * Forwards a MiPush message broadcast to the push service with a copy of all its extras and the
 * MiPush flag set; an error broadcast is only logged, and other actions do nothing beyond the log
 * line.
 */
package com.quavivik.pushsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.common.util.LogUtils;
import com.quavivik.pushsdk.constant.Constants;
import com.quavivik.pushsdk.utils.AndroidUtils;

/**
 * Hands MiPush messages to the push service; logs MiPush errors.
 */
public class MiPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtils.i("MiPushReceiver", "onReceive " + action);
		if ("com.xiaomi.mipush.RECEIVE_MESSAGE".equals(action)) {
			// The extras are copied into a new Bundle; when there are none an empty one is sent.
			Bundle data = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
			AndroidUtils.callService(context, Constants.CALL_SERVER_MESSAGE_RECEIVE, data, true);
		} else if ("com.xiaomi.mipush.ERROR".equals(action)) {
			LogUtils.e("MiPushReceiver", "MiPush error " + intent.getExtras());
		}
	}
}
