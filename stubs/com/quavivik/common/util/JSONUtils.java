// Stand-in for the maker's common library (not available): com.quavivik.common.util.JSONUtils,
// JSON through Gson.
package com.quavivik.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JSONUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The object the JSON describes, or null when the text is not JSON of that shape.
     */
    public static <T> T fromJsonString(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogUtils.e("JSONUtils", "parse failed: " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJsonString(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogUtils.e("JSONUtils", "parse failed: " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJsonStringThrowEx(String json, Class<T> type) throws JsonSyntaxException {
        return GSON.fromJson(json, type);
    }
}
