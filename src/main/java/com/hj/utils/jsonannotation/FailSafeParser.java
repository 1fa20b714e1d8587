/*
 * Reads typed values from org.json objects and arrays and returns a fallback instead of passing
 * most failures on to the caller. Number getters fall back to zero and boolean getters to false.
 * String, date and nested-object getters fall back to null, and the array getter falls back to an
 * empty array. Most getters catch every exception, but the nested-value getters and the array
 * double getter catch only JSONException. Both date getters share one static SimpleDateFormat,
 * built with the default pattern of the default locale.
 */
package com.hj.utils.jsonannotation;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FailSafeParser {

    private static final String NULL_STR = "null";
    /**
     * Built with the default pattern and locale, so both getDate methods only succeed for text in
     * that pattern.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat();

    public static Boolean getBool(JSONObject obj, String sKey) {
        Boolean bValue;
        try {
            bValue = obj.getBoolean(sKey);
        } catch (Exception ae) {
            // A missing key and a non-boolean value both give false, so callers cannot tell them
            // apart from a stored false.
            bValue = false;
        }
        return bValue;
    }

    public static String getString(JSONObject obj, String sKey) {
        try {
            String sValue = obj.getString(sKey);
            // A stored text "null", in any letter case, is treated as absent; every failure also
            // gives null.
            return sValue.equalsIgnoreCase(NULL_STR) ? null : sValue;
        } catch (Exception ae) {
            return null;
        }
    }

    public static Integer getInt(JSONObject obj, String sKey) {
        Integer nValue;
        try {
            nValue = obj.getInt(sKey);
        } catch (Exception ae) {
            // Zero is also the result for a missing key or wrong type: {"n":"abc"} gives 0, just
            // as {} does.
            nValue = 0;
        }
        return nValue;
    }

    public static Double getDouble(JSONObject obj, String sKey) {
        Double bValue;
        try {
            bValue = obj.getDouble(sKey);
        } catch (Exception ae) {
            bValue = 0.0;
        }
        return bValue;
    }

    public static Long getLong(JSONObject obj, String sKey) {
        Long bValue;
        try {
            bValue = obj.getLong(sKey);
        } catch (Exception ae) {
            bValue = 0L;
        }
        return bValue;
    }

    public static Date getDate(JSONObject obj, String sKey) {
        Date date = null;
        try {
            String sValue = getString(obj, sKey);
            // Going through getString means a stored "null" also ends here as null; empty text
            // returns before any parse.
            if (sValue == null || sValue.length() == 0) {
                return null;
            } else {
                // A parse failure falls into the empty catch, which leaves date null.
                date = simpleDateFormat.parse(sValue);
            }
        } catch (Exception ae) {

        }

        return date;
    }

    public static JSONArray getJSONArray(JSONObject obj, String sKey) {
        JSONArray jsonArray;
        try {
            jsonArray = obj.getJSONArray(sKey);
        } catch (JSONException e) {
            // Only JSONException is caught, so a null obj still throws. A missing or non-array
            // value gives a new empty array, so callers can loop without a null check.
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    public static JSONObject getJSONObject(JSONObject obj, String sKey) {
        JSONObject jObj = null;
        try {
            // A missing or non-object value leaves jObj null.
            jObj = obj.getJSONObject(sKey);
        } catch (JSONException e) {

        }
        return jObj;
    }

    public static JSONObject getJSONObject(JSONArray arr, int nIndex) {
        JSONObject jObj = null;
        try {
            jObj = arr.getJSONObject(nIndex);
        } catch (JSONException e) {

        }
        return jObj;
    }

    public static Integer getInt(JSONArray arr, int nIndex) {
        Integer nValue;
        try {
            nValue = arr.getInt(nIndex);
        } catch (Exception ae) {
            nValue = 0;
        }
        return nValue;
    }

    public static Long getLong(JSONArray arr, int nIndex) {
        Long nValue;
        try {
            nValue = arr.getLong(nIndex);
        } catch (Exception ae) {
            nValue = 0L;
        }
        return nValue;
    }

    public static Boolean getBool(JSONArray arr, int nIndex) {
        Boolean bValue;
        try {
            bValue = arr.getBoolean(nIndex);
        } catch (Exception ae) {
            bValue = false;
        }
        return bValue;
    }

    public static String getString(JSONArray arr, int nIndex) {
        try {
            String sValue = arr.getString(nIndex);
            // Unlike the object getter, this comparison is case-sensitive, so "NULL" comes back as
            // text.
            return sValue.equals(NULL_STR) ? null : sValue;
        } catch (Exception ae) {
            return null;
        }
    }

    public static Double getDouble(JSONArray arr, int nIndex) {
        Double nValue;
        try {
            // Only JSONException falls back to 0.0; any other exception reaches the caller.
            nValue = arr.getDouble(nIndex);
        } catch (JSONException e) {
            nValue = 0.0;
        }
        return nValue;
    }

    public static Date getDate(JSONArray arr, int nIndex) {
        Date date = null;
        try {
            // Reads the raw string, so a stored "null" reaches parse, fails there and still ends
            // as null.
            String sValue = arr.getString(nIndex);
            if (sValue == null || sValue.length() == 0) {
                return null;
            } else {
                date = simpleDateFormat.parse(sValue);
            }
        } catch (Exception ae) {

        }

        return date;
    }
}
