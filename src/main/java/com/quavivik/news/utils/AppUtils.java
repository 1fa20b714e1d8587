package com.quavivik.news.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App helpers.
 */
public class AppUtils {

    /** A time "yyyy-MM-dd HH:mm:ss" in milliseconds since 1970. */
    public static long turntime(String time) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
    }
}
