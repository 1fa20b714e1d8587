/*
 * Provides two static entry points that pass the work to JSONAnnotationParser. FromJSON builds a
 * JSONObject from text and parses it into the requested JSONParsable class. ToJSON turns any
 * object into a string. Both report the error and return null on failure.
 */
package com.hj.utils.jsonannotation;

import org.json.JSONObject;

public interface JSONParsable {

    public static class FromJSON {
        public static <T extends JSONParsable> T create(String data, Class<T> cClass) {

            T obj = null;
            try {
                JSONObject json = new JSONObject(data);
                obj = JSONAnnotationParser.parse(json, cClass);
            } catch (Exception e) {
                // Only the message is printed, so a malformed string or a failed parse returns
                // null with no stack trace.
                System.err.println(e.getMessage());
            }
            return obj;
        }
    }

    public static class ToJSON {

        public static String create(Object obj) {
            String json = null;
            try {
                json = JSONAnnotationParser.toJson(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }
    }

}
