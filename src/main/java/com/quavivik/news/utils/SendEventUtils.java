package com.quavivik.news.utils;

import android.content.Context;

import com.quavivik.bisdk.api.BISDK;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIExtraData;
import com.umeng.analytics.MobclickAgent;

/**
 * Reports the user's actions twice: to Umeng by event name, and to BI as an event of the current
 * screen with the details in its event data.
 */
public class SendEventUtils {
    private static final String KEY_LABEL = "label";
    private static final String KEY_ACTION = "action";
    private static final String KEY_WORD_TYPE = "word_type";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_LINK = BIData.EVENT_SHARE_KEY_LINK;
    private static final String KEY_PLATFORM = BIData.EVENT_SHARE_KEY_PLATFORM;

    public static void sendEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
        sendBI(context, event, null, new BIExtraData());
    }

    /**
     * An event with a label, e.g. the title of the topic or book that was opened.
     */
    public static void sendEvent(Context context, String event, String label) {
        MobclickAgent.onEvent(context, event, label);
        BIExtraData data = new BIExtraData();
        put(data, KEY_LABEL, label);
        sendBI(context, event, null, data);
    }

    public static void sendCommentEvent(Context context, String event, String wordType, String category) {
        MobclickAgent.onEvent(context, event);
        BIExtraData data = new BIExtraData();
        put(data, KEY_WORD_TYPE, wordType);
        put(data, KEY_CATEGORY, category);
        sendBI(context, event, null, data);
    }

    /**
     * A share, sent to BI as its share event with the link and the platform.
     */
    public static void sendShareEvent(Context context, String event, String link, String wordType,
                                      String category, String platform) {
        MobclickAgent.onEvent(context, event);
        BIExtraData data = new BIExtraData();
        put(data, KEY_LINK, link);
        put(data, KEY_WORD_TYPE, wordType);
        put(data, KEY_CATEGORY, category);
        put(data, KEY_PLATFORM, platform);
        sendBI(context, BIData.EVENT_SHARE_ID, BIData.EVENT_SHARE_TYPE, data);
    }

    /**
     * A favourite: action 0 adds the article, 1 removes it.
     */
    public static void sendLikeEvent(Context context, String event, int action, String wordType, String category) {
        MobclickAgent.onEvent(context, event);
        BIExtraData data = new BIExtraData();
        put(data, KEY_ACTION, String.valueOf(action));
        put(data, KEY_WORD_TYPE, wordType);
        put(data, KEY_CATEGORY, category);
        sendBI(context, event, null, data);
    }

    private static void put(BIExtraData data, String key, String value) {
        if (value != null) {
            data.put(key, value);
        }
    }

    private static void sendBI(Context context, String eventId, String eventType, BIExtraData data) {
        BIData.EventBuilder builder = new BIData.EventBuilder(context, eventId).setEventData(data);
        if (eventType != null) {
            builder.setEventType(eventType);
        }
        BISDK.instance().onEvent(context, builder.build());
    }
}
