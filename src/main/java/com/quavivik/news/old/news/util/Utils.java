package com.quavivik.news.old.news.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.quavivik.news.old.news.entity.NewsEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network, JSON and storage helpers of the old news API (api_IOSNews.asmx). The JSON keys are the
 * column names that DBAdapter keeps them under.
 */
public class Utils {
	private static final int TIMEOUT = 20 * 1000;

	public static boolean networkIsAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	/**
	 * POSTs the url-encoded form params to url and returns the answer's body. A failed connection or
	 * an answer other than 200 throws IOException.
	 */
	public static String getDataFromNetwork(String url, String params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			return new String(DataProcessing.readInputStream(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	public static List<NewsEntity> parseJsonDataToNewsList(String data) throws JSONException {
		JSONArray jsonArray = new JSONArray(data);
		List<NewsEntity> list = new ArrayList<NewsEntity>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(getEntityByJSONObject(jsonArray.getJSONObject(i)));
		}
		return list;
	}

	/** An article of a category, tag or time list, with all its fields. */
	public static NewsEntity getEntityByJSONObject(JSONObject json) throws JSONException {
		NewsEntity entity = getEntityByJSONObjectForTheme(json);
		entity.setTopicID(json.optInt("TopicID"));
		entity.setTags(json.optString("Tags"));
		entity.setAuditorName(json.optString("AuditorName"));
		entity.setLangsCate(json.optInt("LangsCate"));
		entity.setLangsParentCate(json.optInt("LangsParentCate"));
		entity.setAppList(json.optString("AppList"));
		return entity;
	}

	/** An article of a topic's list: the fields its row shows. */
	public static NewsEntity getEntityByJSONObjectForTheme(JSONObject json) throws JSONException {
		NewsEntity entity = new NewsEntity();
		entity.setContentID(json.getLong("ContentID"));
		entity.setTitle(json.getString("Title"));
		entity.setAutoSummary(json.optString("AutoSummary"));
		entity.setLastUpdateTime(json.optString("LastUpdateTime"));
		entity.setIconUrl(json.optString("IconUrl"));
		return entity;
	}

	/** A row of the Recommend table for the column (tab) columnId. */
	public static ContentValues setContentValuesByEntity(NewsEntity entity, int columnId) {
		ContentValues values = new ContentValues();
		values.put(DBAdapter.COLUMN_ID, columnId);
		values.put(DBAdapter.TOPIC_ID, entity.getTopicID());
		values.put(DBAdapter.TAGS, entity.getTags());
		values.put(DBAdapter.TITLE, entity.getTitle());
		values.put(DBAdapter.AUDITOR_NAME, entity.getAuditorName());
		values.put(DBAdapter.AUTO_SUMMARY, entity.getAutoSummary());
		values.put(DBAdapter.LANGS_PARENT_CATE, entity.getLangsParentCate());
		values.put(DBAdapter.LAST_UPDATE_TIME, entity.getLastUpdateTime());
		values.put(DBAdapter.LANGS_CATE, entity.getLangsCate());
		values.put(DBAdapter.APPLIST, entity.getAppList());
		values.put(DBAdapter.ICON_URL, entity.getIconUrl());
		values.put(DBAdapter.CONTENT_ID, entity.getContentID());
		values.put(DBAdapter.IS_READ, entity.getIsRead() ? 1 : 0);
		return values;
	}

	public static boolean getSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits. */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
