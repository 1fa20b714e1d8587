/*
 * Formats the current time for BI records as a fixed-width local timestamp.
 */
package com.quavivik.journalbi.journal.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * BI时间工具
 */
public class BITimeUtils {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * @return 当前时间，如 "2017-03-01 08:30:00"
     */
    public static String getTime() {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe; Locale.US keeps the digits ASCII, and the time zone is the device default.
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }
}
