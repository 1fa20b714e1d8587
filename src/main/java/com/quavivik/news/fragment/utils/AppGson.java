/*
 * Wraps one shared Gson instance so malformed JSON yields null, with a printed stack trace,
 * instead of throwing.
 */
package com.quavivik.news.fragment.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class AppGson {

	private static Gson gson = new Gson();


	public static <T> T fromJson(String json, Class<T> classOfT) {
		T data = null;
		try {
			data = gson.fromJson(json, classOfT);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return data;
	}
}
