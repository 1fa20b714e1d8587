package com.quavivik.news.old.news.util.book;

import com.quavivik.news.old.news.util.Utils;

/**
 * String helpers of the book box.
 */
public class StringUtil {
	/** The parameters of the book list request, which its sign covers. */
	private static final String SIGNED_PARAMS = "appid=YOUR_APP_ID&pf=android";

	/** The sign of the book list request: the MD5 of its parameters. */
	public static String getMD5() {
		return Utils.MD5(SIGNED_PARAMS);
	}

	/** True for null, "" and whitespace only. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
