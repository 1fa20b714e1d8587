package com.quavivik.news.old.news.util.book;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Days of the book box's day count, as "yyyy-MM-dd".
 */
public class DateUtil {
	private static final String DAY = "yyyy-MM-dd";

	/** The day a stored string names, or null when there is none. */
	public static Date getDate(String day) {
		if (day == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(DAY, Locale.US).parse(day);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String getSystemDateString() {
		return new SimpleDateFormat(DAY, Locale.US).format(new Date());
	}

	/** Today at its start, so that only an earlier day is before it. */
	public static Date getSystemDate() {
		return getDate(getSystemDateString());
	}
}
