package com.quavivik.news.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the app and the news API write them: "yyyy-MM-dd HH:mm:ss" (which sorts as text, as the
 * provider's queries need), also read without seconds. It keeps the last cover and refresh times.
 */
public class TimeUtils {

    /** Minutes after which the cover is fetched again. */
    public static final int DEFAULT_DELTA_TO_COVER = 24 * 60;
    /** Minutes after which a list is refreshed from the network again. */
    public static final int DEFAULT_DELTA_TO_REFRESH = 30;

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String SHORT_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String PREFS_TIME = "time";
    private static final String KEY_COVER = "lastCoverTime";
    private static final String KEY_REFRESH = "lastRefreshTime";

    public static String getNowTime() {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.US).format(new Date());
    }

    /**
     * The time the given number of days ago, in the default form.
     */
    public static String getTimeBefore(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.US).format(calendar.getTime());
    }

    /**
     * Parses a time with or without seconds; null when it is empty or not a time.
     */
    public static Date getDateByDefault(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        for (String pattern : new String[] { DEFAULT_PATTERN, SHORT_PATTERN }) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(time.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /**
     * A date as the article page shows it, to the minute.
     */
    public static String getFormatTime(Date date) {
        return new SimpleDateFormat(SHORT_PATTERN, Locale.US).format(date);
    }

    /**
     * Milliseconds since 1970 of a time, 0 when it is not a time.
     */
    public static long getTimeStamp(String time) {
        Date date = getDateByDefault(time);
        return date == null ? 0 : date.getTime();
    }

    /**
     * True when more than deltaMinutes have passed from last to now, or when last is not a time (never
     * done).
     */
    public static boolean compareTime(String now, String last, int deltaMinutes) {
        Date nowDate = getDateByDefault(now);
        Date lastDate = getDateByDefault(last);
        if (nowDate == null || lastDate == null) {
            return true;
        }
        return nowDate.getTime() - lastDate.getTime() > deltaMinutes * 60L * 1000L;
    }

    public static String getLastCoverTime(Context context) {
        return prefs(context).getString(KEY_COVER, "");
    }

    public static void setLastCoverTime(Context context, String time) {
        prefs(context).edit().putString(KEY_COVER, time).commit();
    }

    public static String getLastRefreshTime(Context context, int type) {
        return prefs(context).getString(KEY_REFRESH + type, "");
    }

    public static void setLastRefreshTime(Context context, int type, String time) {
        prefs(context).edit().putString(KEY_REFRESH + type, time).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_TIME, Context.MODE_PRIVATE);
    }
}
