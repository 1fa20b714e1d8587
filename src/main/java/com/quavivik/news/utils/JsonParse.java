package com.quavivik.news.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Flat JSON reading.
 */
public class JsonParse {

    /**
     * The members of a JSON object, each value as text (a nested object as its JSON, for a second
     * call).
     */
    public static Map<String, String> parseJsonObject(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        HashMap<String, String> map = new HashMap<String, String>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.isNull(key) ? null : object.get(key).toString());
        }
        return map;
    }
}
