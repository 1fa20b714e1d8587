package com.hj.function.spread;

import android.content.Context;

import java.util.HashMap;

/**
 * The host app's BI sink for the promotion screen's events.
 */
public interface IAnalyticsAgent {
	void onShowBICallback(Context context, String eventId, HashMap<String, String> data);

	void onClickBICallback(Context context, String eventId, HashMap<String, String> data);

	void onDialogCancelCallback(Context context, String eventId, HashMap<String, String> data);
}
