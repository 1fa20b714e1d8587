// Stand-in for the maker's framework library (not in the first commit, served by no registry): the
// BI bridge that the account and hsutils code call. It passes each call on to the BI SDK that the
// app registered with BISDK.init, so the calls reach the journal.
package com.quavivik.framework.bi;

import android.content.Context;

import com.quavivik.bisdk.api.BISDK;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIErrorCodeModule;
import com.quavivik.bisdk.api.model.BIExtraData;

import java.util.Map;

public class BIIntruder {

    private static final BIIntruder sInstance = new BIIntruder();

    public static BIIntruder instance() {
        return sInstance;
    }

    private BIIntruder() {
    }

    private static BIExtraData toExtraData(Map<String, String> map) {
        BIExtraData data = new BIExtraData();
        if (map != null) {
            data.putAll(map);
        }
        return data;
    }

    private static String nameOf(Context context) {
        return context != null ? context.getClass().getName() : "";
    }

    public void onEvent(Context context, String eventId, Map<String, String> params) {
        onEvent(nameOf(context), eventId, params);
    }

    public void onEvent(String activityName, String eventId) {
        onEvent(activityName, eventId, null);
    }

    public void onEvent(String activityName, String eventId, Map<String, String> params) {
        BISDK.instance().onEvent(null, new BIData.EventBuilder(activityName, eventId)
                .setEventData(toExtraData(params)).build());
    }

    /**
     * A debug event: sent under the debug event id, with the event's key as its type.
     */
    public void onEvent(Context context, Map<String, String> params, String debugEventId, String eventKey) {
        BISDK.instance().onEvent(context, new BIData.EventBuilder(context, debugEventId)
                .setEventType(eventKey).setEventData(toExtraData(params)).build());
    }

    public void onError(String activityName, String module, String errorCode, String errorInfo) {
        BIErrorCodeModule errorCodeModule = new BIErrorCodeModule();
        errorCodeModule.setErrorModule(module);
        errorCodeModule.setErrorCode(errorCode);
        errorCodeModule.setErrorInfo(errorInfo);
        BISDK.instance().onError(null, new BIData.ErrorBuilder(activityName).setErrorCodeModel(errorCodeModule).build());
    }

    public void bindUserId(Context context, String userId) {
        BISDK.instance().bindUserID(userId);
    }

    public void bindLoginType(String loginType) {
        BISDK.instance().bindLoginType(loginType);
    }

    public void onResume(Context context) {
        BISDK.instance().onResume(context);
    }

    public void onPause(Context context, Map<String, String> params) {
        BISDK.instance().onPause(context, new BIData.ActivityBuilder(context).setExtData(toExtraData(params)).build());
    }

    public void onSceneStart(Context context, String sceneName) {
        BISDK.instance().onPageStart(nameOf(context), sceneName);
    }

    public void onSceneEnd(Context context, String sceneName, Map<String, String> params) {
        BISDK.instance().onPageEnd(sceneName, new BIData.PageBuilder(nameOf(context)).setExtData(toExtraData(params)).build());
    }
}
