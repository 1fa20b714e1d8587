/*
 * Stand-in for the JS bridge library's answer builder (com.quavivik.js is not served): builds the JSON that a
 * JS event hands the page, {"status": .., "message": .., "data": {extra data}}.
 */
package com.quavivik.js;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSONUtil {
    private int mStatus;
    private String mMessage = "";
    private final Map<String, Object> mData = new LinkedHashMap<>();

    /** A new builder for each answer. */
    public static JSONUtil getInstance() {
        return new JSONUtil();
    }

    public JSONUtil addStatus(int status) {
        mStatus = status;
        return this;
    }

    public JSONUtil addMessage(String message) {
        mMessage = message;
        return this;
    }

    public JSONUtil addExtraData(String key, Object value) {
        mData.put(key, value);
        return this;
    }

    public String build() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", mStatus);
        result.put("message", mMessage);
        result.put("data", mData);
        return new Gson().toJson(result);
    }
}
