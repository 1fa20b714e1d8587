/*
 * Formats a date by any given pattern with US locale, whatever the device language.
 */
package com.quavivik.news.old.news.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting of the old screens.
 */
public class DateUtil {

	public static String getFormatDateString(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}
}
