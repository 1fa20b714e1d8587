/*
 * Stand-in for com.quavivik.restvolley.GsonUtils (the maker's RestVolley library, not served).
 */
package com.quavivik.restvolley;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON in and out through Gson; the "opt" forms give null where the JSON cannot be read.
 */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String optToJsonString(Object object) {
        try {
            return GSON.toJson(object);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T optFromJsonString(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T optFromJsonString(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
