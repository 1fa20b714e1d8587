/*
 * A static facade that turns page, scene, error, event and share calls into BIData records and
 * hands each one to the BIJournalCapture singleton. Each reporting method picks the matching
 * BIData builder (ActivityBuilder, PageBuilder, ErrorBuilder, EventBuilder or UploadFileBuilder),
 * copies any caller key/value map into a fresh BIExtraData, and forwards the record, passing null
 * as the context in most calls. init delegates to BIJournalService, and the user and login
 * bindings go straight to the singleton. Many of the remaining setters only write an error line
 * through BILog.
 */
package com.quavivik.bisdk.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIErrorCodeModule;
import com.quavivik.bisdk.api.model.BIExtraData;
import com.quavivik.bisdk.model.EventExtraData;
import com.quavivik.journalbi.journal.BIJournalCapture;
import com.quavivik.journalbi.journal.BIJournalService;
import com.quavivik.journalbi.journal.util.BILog;
import com.quavivik.journalbi.journal.util.BILogConfigUtils;
import com.quavivik.restvolley.GsonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AnalyticsAgent {

    /**
     * Setup is delegated entirely to BIJournalService; this class keeps no state of its own.
     */
    public static void init(Context context) {
        BIJournalService.init(context);
    }


    public static boolean isInit() {
        return false;
    }

    /**
     * 用户登录成功后、调用此函数,bind UserId
     *
     * @param userId
     */
    public static void bindUserId(String userId) {
        // The value is passed to the singleton unchanged; no null or empty check happens here.
        BIJournalCapture.getInstance().bindUserID(userId);
    }

    /**
     * 用户登录成功后、调用此函数,bind LoginType
     *
     */
    public static void bindLoginType(String loginType) {
        // Like bindUserId, this forwards the value directly without validation.
        BIJournalCapture.getInstance().bindLoginType(loginType);
    }

    /**
     * 已废弃，空实现
     *
     * @param path
     */
    public static void setDumpPath(String path) {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 已废弃，空实现
     *
     * @param type
     */
    public static void clean(int... type) {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 已废弃，空实现
     *
     * @param type
     */
    public static void clean(int type) {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 已废弃，空实现
     *
     * @return 始终返回0
     */
    public static int onCrashLog(Context context) {
        BILog.e("Deprecated, empty implementation.");
        return 0;
    }

    /**
     * 上传某个Crash日志
     *
     * @param context
     * @param path    Crash日志路径
     */

    public static void onCrashLog(Context context, String path) {
        // new File(path) throws NullPointerException for a null path; the file is wrapped by
        // UploadFileBuilder and handed to onUploadFile along with the caller's context.
        BIData biData = new BIData.UploadFileBuilder(context, new File(path)).build();
        BIJournalCapture.getInstance().onUploadFile(context, biData);
    }

    /**
     * 记录页面的onResume
     */
    public static void onResume(String sTitle) {
        BIData biData = new BIData.ActivityBuilder(sTitle).build();
        // The page title becomes the ActivityBuilder key; no context is available here, so null is
        // forwarded.
        BIJournalCapture.getInstance().onResume(null, biData);
    }

    /**
     * 记录页面的onPause
     */
    public static void onPause(String sTitle) {
        // Passing a null map makes the two-argument onPause send an empty BIExtraData rather than
        // null.
        onPause(sTitle, null);
    }

    /**
     * 记录页面的onPause，并附带额外的键值对
     */
    public static void onPause(String sTitle,HashMap<String, String> kvs) {
        // A null map gives an empty BIExtraData; otherwise every key is copied with its value,
        // including null values, and the result is attached as ext data.
        BIExtraData biExtraData = new BIExtraData();
        if (kvs != null) {
            Set<String> sIterator =  kvs.keySet();
            for (String sKey : sIterator) {
                biExtraData.put(sKey, kvs.get(sKey));
            }
        }
        BIData biData = new BIData.ActivityBuilder(sTitle).setExtData(biExtraData).build();
        BIJournalCapture.getInstance().onPause(null, biData);
    }

    /**
     * 带场景的onResume方法.
     *  @param activityName
     * @param sceneName
     */
    public static void onSceneStart(String activityName, String sceneName) {
        BIData biData = new BIData.PageBuilder(activityName).build();
        // The activity name seeds the PageBuilder, while the scene name is passed separately as
        // the first argument of onPageStart.
        BIJournalCapture.getInstance().onPageStart(sceneName, biData);
    }


    /**
     * 带场景的onPause方法.
     *
     * @param activityName
     * @param sceneName
     */
    public static void onSceneEnd(String activityName, String sceneName) {
        // Delegates with a null map, so the scene end is recorded with empty ext data.
        onSceneEnd(activityName, sceneName, null);
    }

    /**
     * 带场景的onPause方法.
     *
     * @param activityName
     * @param sceneName
     */
    public static void onSceneEnd(String activityName, String sceneName, HashMap<String, String> kvs) {
        BIExtraData biExtraData = new BIExtraData();
        if (kvs != null) {
            Set<String> sIterator = kvs.keySet();
            for (String sKey : sIterator) {
                biExtraData.put(sKey, kvs.get(sKey));
            }
        }
        BIData biData = new BIData.PageBuilder(activityName).setExtData(biExtraData).build();
        // This mirrors onSceneStart: the scene name goes to onPageEnd and the copied map travels
        // as ext data.
        BIJournalCapture.getInstance().onPageEnd(sceneName, biData);
    }


    public static void onError(Context context, String title, String error) {
        // Only the context and the message reach the ErrorBuilder here; the context is also passed
        // on to onError.
        BIData biData = new BIData.ErrorBuilder(context).setErrorMessage(error).build();
        BIJournalCapture.getInstance().onError(context,biData);
    }

    public static void onError(Context context, String title, Throwable error) {
        // A null Throwable throws NullPointerException at getMessage, and a Throwable without a
        // message produces a null error message.
        BIData biData = new BIData.ErrorBuilder(context).setErrorMessage(error.getMessage()).build();
        BIJournalCapture.getInstance().onError(context,biData);
    }


    public static void onError(String title, int projectType, String error, HashMap<String, String> kvs) {
        BIExtraData extraData = new BIExtraData();
        if (null != kvs) {
            Set<String> sIterator = kvs.keySet();
            for (String sKey : sIterator) {
                extraData.put(sKey, kvs.get(sKey));
            }
        }
        // Here the builder is keyed by title instead of a context; projectType is sent as text, so
        // 2 becomes "2", and the copied map is attached as ext data.
        BIData biData = new BIData.ErrorBuilder(title)
                .setErrorMessage(error)
                .setExtData(extraData)
                .setProjectType(String.valueOf(projectType))
                .build();
        BIJournalCapture.getInstance().onError(null, biData);
    }

    public static void onError(String title, int projectType, Throwable error, HashMap<String, String> kvs) {
        // This reduces the Throwable to its message and reuses the String overload, so the same
        // NullPointerException rule applies to a null error.
        onError(title, projectType, error.getMessage(), kvs);
    }

    /**
     * 以模块、错误码、错误信息上报错误
     * @param activityName
     * @param module
     * @param errCode
     * @param errInfo
     */
    public static void onError(String activityName, String module, String errCode, String errInfo) {
        // The module, code and text are grouped into one BIErrorCodeModule, which is attached to
        // the record in place of a plain message.
        BIErrorCodeModule errorCodeModel = new BIErrorCodeModule();
        errorCodeModel.setErrorCode(errCode);
        errorCodeModel.setErrorModule(module);
        errorCodeModel.setErrorInfo(errInfo);


        BIData biData = new BIData.ErrorBuilder(activityName).setErrorCodeModel(errorCodeModel).build();
        BIJournalCapture.getInstance().onError(null, biData);

    }

    /**
     * Returns the map that was passed in, or a new one when kvs is null, so calls can be chained;
     * the pair is added only when both K and V are non-empty. For example, appendKV(null, "a", "")
     * returns a new empty map, and appendKV(m, "a", "b") puts a=b into m and returns m.
     */
    public static HashMap<String, String> appendKV(HashMap<String, String> kvs,
                                                   String K, String V) {
        if (null == kvs) {
            kvs = new HashMap<String, String>();
        }
        if (!TextUtils.isEmpty(K) && !TextUtils.isEmpty(V)) {
            kvs.put(K, V);
        }
        return kvs;
    }

    /**
     * 如果你的数据是一次性事件, 请使用此方法.
     * <p>
     * @param activityName 应该是当前的doc
     * @param eventId
     */
    public static void onEvent(String activityName, String eventId) {
        // The simplest event carries only the activity name and event id, with no count, duration
        // or data.
        BIData biData = new BIData.EventBuilder(activityName,eventId).build();
        BIJournalCapture.getInstance().onEvent(null, biData);
    }

    /**
     * 记录一个event，当它是一个事件：重要的功能或关键的路径触发一次
     * <p>
     * 如果你的数据是统计变量值，请使用此方法
     *
     */
    public static void onEvent(String activityName, String eventId, Long accumulation) {
        // accumulation is a boxed Long passed to setCount unchanged, so null is forwarded as is.
        BIData biData = new BIData.EventBuilder(activityName, eventId).setCount(accumulation).build();
        BIJournalCapture.getInstance().onEvent(null, biData);
    }

    /**
     * 如果你的事件带了时长统计重要功能，请使用此方法处理。其余事件，仍然使用上面的方法
     *
     * @param duration    时长
     */
    public static void onEvent(String activityName, String eventId, Long accumulation, Long duration) {
        // Adds duration to the counted form; both values pass through unchanged.
        BIData biData = new BIData.EventBuilder(activityName, eventId).setCount(accumulation).setDuration(duration).build();
        BIJournalCapture.getInstance().onEvent(null, biData);
    }



    /**
     * 记录一个event的属性联合时长、次数
     * <p>
     * 如果你的数据是统计变量值，请使用此方法
     *
     * @param accumulation
     * @param duration
     * @param kvs
     */
    public static void onEvent(String activityName, String eventId, Long accumulation, Long duration, HashMap<String, String> kvs) {
        // Unlike onPause and onSceneEnd, the copied map goes into event data through setEventData,
        // not into ext data.
        BIExtraData biExtraData = new BIExtraData();
        if (kvs != null) {
            Set<String> sIterator = kvs.keySet();
            for (String sKey : sIterator) {
                biExtraData.put(sKey, kvs.get(sKey));
            }
        }
        BIData biData = new BIData.EventBuilder(activityName, eventId)
                .setEventData(biExtraData)
                .setCount(accumulation)
                .setDuration(duration)
                .build();
        BIJournalCapture.getInstance().onEvent(null, biData);
    }

    public static void onEvent(String activityName, String eventId, HashMap<String, String> kvs) {

        BIExtraData biExtraData = new BIExtraData();
        if (kvs != null) {
            Set<String> sIterator = kvs.keySet();
            for (String sKey : sIterator) {
                biExtraData.put(sKey, kvs.get(sKey));
            }
        }
        BIData biData = new BIData.EventBuilder(activityName, eventId).setEventData(biExtraData).build();
        BIJournalCapture.getInstance().onEvent(null, biData);
    }

    /**
     * @param activityName
     * @param eventId
     * @param kvs 顶层的每个键值对都会放入事件数据中
     */
    public static void onEvent(String activityName, String eventId, JSONObject kvs) {

        BIExtraData biExtraData = new BIExtraData();
        if (kvs != null) {
            // Only top-level keys are copied, and each value is stored as the raw object, so a
            // nested JSONObject or JSONArray stays nested; a JSONException is printed and that key
            // is skipped.
            Iterator<String> sIterator = kvs.keys();
            while (sIterator.hasNext()) {
                String sKey = sIterator.next();
                try {
                    biExtraData.put(sKey, kvs.get(sKey));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        BIData biData = new BIData.EventBuilder(activityName, eventId).setEventData(biExtraData).build();
        BIJournalCapture.getInstance().onEvent(null, biData);
    }

    /**
     * @param activityName  触发当前事件的上下文
     * @param eventName
     * @param eventId
     * @param eventTriggerCount 事件触发的次数
     * @param eventLabel
     * @param eventJson
     * @param extra
     */
    public static void onEvent(String activityName, String eventName, String eventId, String eventTriggerCount, String eventLabel, String eventJson, EventExtraData extra) {

        // The extra map becomes ext data while eventJson, parsed by GsonUtils.optFromJsonString
        // into BIExtraData, becomes event data; eventName is used as the event type.
        BIExtraData biExtraData = new BIExtraData();
        if (extra != null && extra.getData() != null) {
            Set<String> sIterator = extra.getData().keySet();
            for (String sKey : sIterator) {
                biExtraData.put(sKey, extra.getData().get(sKey));
            }
        }

        BIData biData = new BIData.EventBuilder(activityName, eventId)
                .setEventType(eventName)
                .setEventTriggerCount(eventTriggerCount)
                .setEventLabel(eventLabel)
                .setEventData(GsonUtils.optFromJsonString(eventJson, BIExtraData.class))
                .setExtData(biExtraData)
                .build();
        BIJournalCapture.getInstance().onEvent(null, biData);

    }

    /**
     * 分享统计
     *
     * @param activityName
     * @param platform
     */
    public static void onSocialShareEvent(String activityName, String platform) {

        // Both shorter overloads end up in the four-argument form, with null filling the missing
        // link and map.
        onSocialShareEvent(activityName, platform, null, null);
    }

    /**
     * 分享统计，业务不能自己定义eventName和eventLabel
     *
     * @param activityName
     * @param platform
     * @param link
     */
    public static void onSocialShareEvent(String activityName, String platform, String link) {
        onSocialShareEvent(activityName, platform, link, null);
    }

    /**
     * 分享统计，可附带额外的键值对
     *
     * @param activityName
     * @param platform
     * @param link
     * @param jsonObject
     */
    public static void onSocialShareEvent(String activityName, String platform, String link, HashMap<String, String> jsonObject) {
        BIExtraData biExtraData = new BIExtraData();
        // platform and link are stored first, even when null, and the caller's entries are added
        // after them; the event id and event type are fixed constants, so callers cannot choose
        // them.
        biExtraData.put("platform", platform);
        biExtraData.put("link", link);

        if (jsonObject != null) {
            Set<String> sIterator = jsonObject.keySet();
            for (String sKey : sIterator) {
                biExtraData.put(sKey, jsonObject.get(sKey));
            }
        }
        BIData biData = new BIData.EventBuilder(activityName, "300001")
                .setEventData(biExtraData)
                .setEventType("3000")
                .build();
        BIJournalCapture.getInstance().onEvent(null, biData);
    }


    /**
     * 已废弃，空实现
     *
     * @param context
     */
    public static void updateLogConfig(Context context) {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 已废弃，空实现
     *
     * @param debug
     */
    public static void setDebugMode(boolean debug) {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 已废弃，空实现
     *
     * @param crypto
     */
    public static void setCryptoMode(boolean crypto) {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 已废弃，空实现
     */
    public static void enableDebugMode() {
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 已废弃，空实现
     */
    public static void enableCryptoMode() {
        BILog.e("Deprecated, empty implementation.");
    }


    public static void onEventSpecLog(Context context, String name) {

    }

    /**
     * BI模块版本
     *
     * @return
     */
    public static String getSDKVersion() {

        // Returns a fixed string literal; it is not read from the BI module at runtime.
        return "4.0.0";
    }

    /**
     * 已废弃，空实现
     *
     * @param enable
     */
    public static void setCatchUncaughtExceptions(Context context, boolean enable) {
        BILog.e("Deprecated, empty implementation.");

    }

    /**
     * 已废弃，空实现
     *
     * @param millions
     */
    public static void setReportInterval(long millions){
        BILog.e("Deprecated, empty implementation.");
    }

    /**
     * 获取日志配置信息
     */
    public static String getLogConfig() {

        // The value comes straight from BILogConfigUtils; this class neither caches nor changes
        // it.
        return BILogConfigUtils.getLogConfig();
    }

    /**
     * 已废弃，空实现
     */
    public static void log(int level, String string) {
        BILog.e("Deprecated, empty implementation.");
    }

}
