/*
 * Downloads the full topic list, stores it through the DBAdapter, and returns the number of topics
 * received. Returns -1 when the request, the parsing or the insert throws. Each JSON object
 * becomes one ContentValues row with the same nine keys.
 */
package com.quavivik.news.old.news.asynctask;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;

import com.quavivik.news.old.news.util.DBAdapter;
import com.quavivik.news.old.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetThemeRssAsyncTask extends AsyncTask<Void, Void, Integer>{
	
	private DBAdapter dbAdapter = null;
	
	public GetThemeRssAsyncTask(DBAdapter dbAdapter) {
		this.dbAdapter = dbAdapter;	
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		try {
			String content = "langs=en"; 
			String dataString = Utils.getDataFromNetwork("http://www.hjenglish.com/api/api_IOSNews.asmx/GetAllTopic", content);
			/* 解析服务端返回的json数据 */
			try {
				JSONObject jsonBase = new JSONObject();
				JSONArray jsonArray = new JSONArray(dataString);
				List<ContentValues> valuesList = new ArrayList<ContentValues>();
				int len = jsonArray.length();
				// A missing field or wrong type in any single element aborts the loop before the
				// insert, so this call stores no topics.
				for(int i = 0;i < len;i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ContentValues values = new ContentValues();
					values.put("TopicID", jsonObject.getInt("TopicID"));
					values.put("TopicTitle", jsonObject.getString("TopicTitle"));
					values.put("IconUrl", jsonObject.getString("IconUrl"));
					// The boolean is stored as an integer column: 1 for true, 0 for false.
					values.put("IsActive", jsonObject.getBoolean("IsActive") ? 1 : 0);
					values.put("DateAdded", jsonObject.getString("DateAdded"));
					values.put("ArticleCount", jsonObject.getInt("ArticleCount"));
					values.put("Type", jsonObject.getInt("Type"));
					values.put("Langs", jsonObject.getString("Langs"));
					values.put("Alias", jsonObject.getString("Alias"));
					valuesList.add(values);
				}
				dbAdapter.insertTopicItemFromNet(valuesList);
				// The count is of elements received; an empty array returns 0 after the insert is
				// called with an empty list.
				return len;
			} catch (JSONException e) {
				Log.e("error", e.toString());
			} catch (Exception e) {
				Log.e("error", e.toString());
			}
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		return -1;
	}

}
