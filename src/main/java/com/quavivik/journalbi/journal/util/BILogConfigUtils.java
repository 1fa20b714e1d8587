/*
 * Fetches the BI log configuration from the server and caches it in preferences so later reads
 * need no network. requestLogConfig sends the common request content as JSON through BIJournalAPI,
 * and its success callback writes the response into one preference key. getLogConfig reads that
 * key back through the context held by BIContext. A later read therefore sees only what an earlier
 * successful request stored.
 */
package com.quavivik.journalbi.journal.util;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.journalbi.journal.model.BILogConfigResponseData;
import com.quavivik.journalbi.journal.upload.BIJournalAPI;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.Map;

/**
 * 日志配置：向服务端请求，保存最近一次拿到的配置（JSON）
 */
public class BILogConfigUtils {

    private static final String BI_PREFERENCE_KEY_LOG_CONFIG = "bi_preference_key_log_config";

    public static void requestLogConfig(final Context context) {
        // The body is the shared common content that BIAPIContentUtils builds, serialised to a
        // JSON string before it is handed to the API call.
        String content = GsonUtils.optToJsonString(BIAPIContentUtils.getCommonContent(context));
        BIJournalAPI.requestLogConfig(context, content, new RestVolleyCallback<BILogConfigResponseData>() {
            @Override
            public void onSuccess(int statusCode, BILogConfigResponseData data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                BILog.i("requestLogConfig success: " + data);
                if (data != null) {
                    // Only a non-null response overwrites the cached value, so an empty success
                    // keeps the previous config; the stored text is the response's toString form.
                    PreferenceHelper.instance(context).putString(BI_PREFERENCE_KEY_LOG_CONFIG, data.toString());
                }
            }

            @Override
            public void onFail(int statusCode, BILogConfigResponseData data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                // A failure is only logged and leaves any config cached earlier in place.
                BILog.e("requestLogConfig fail, code: " + statusCode + ", message: " + message);
            }
        });
    }

    /**
     * @return the last log config received, as JSON, or null before one has arrived.
     */
    public static String getLogConfig() {
        Context context = BIContext.getInstance().getContext();
        // Returns null both when BIContext holds no context yet and when no config has been stored
        // under the key.
        return context != null ? PreferenceHelper.instance(context).getString(BI_PREFERENCE_KEY_LOG_CONFIG, null) : null;
    }
}
