/*
 * Builds the same kind of time-bounded request as the category listing, but keyed by a topic id:
 * params[0] is the end time and params[1] is the topic id. Each element of the JSON array reply is
 * converted by Utils.getEntityByJSONObjectForTheme and appended to the holder, whose id is set to
 * the topic id. Any failure yields null rather than a partial list.
 */
package com.quavivik.news.old.news.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.quavivik.news.old.news.entity.CateIdAndListDataHolder;
import com.quavivik.news.old.news.entity.NewsEntity;
import com.quavivik.news.old.news.util.Utils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListByTopicAsyncTask extends
		AsyncTask<String, Void, CateIdAndListDataHolder> {

	@Override
	protected CateIdAndListDataHolder doInBackground(String... params) {
		CateIdAndListDataHolder cateIdAndListDataHolder = null;
		String endTime = params[0];
		String topicID = params[1];
		try {
			String content = "langs=en&count=20&topicID=" + topicID
					+ "&beginTime=" + URLEncoder.encode("2009-08-01 08:10:20", "UTF-8")
					+ "&endTime=" + URLEncoder.encode(endTime, "UTF-8");
			String dataString = Utils.getDataFromNetwork(
					"http://www.hjenglish.com/api/api_IOSNews.asmx/GetListByTopicWithTime",
					content);
			/* 解析服务端返回的json数据 */
			try {
				// A reply that is not a JSON array, such as an empty string, throws JSONException
				// and the task returns null.
				JSONArray jsonArray = new JSONArray(dataString);
				cateIdAndListDataHolder = new CateIdAndListDataHolder();
				cateIdAndListDataHolder.setCateID(Integer.parseInt(topicID));
				for(int i = 0;i < jsonArray.length();i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// If one element fails to convert, the whole list is discarded, not just that
					// item.
					NewsEntity newsEntity = Utils.getEntityByJSONObjectForTheme(jsonObject);
					cateIdAndListDataHolder.getNewsList().add(newsEntity);
				}
				return cateIdAndListDataHolder;
			} catch (JSONException e) {
				Log.e("error", e.toString());
			} catch (Exception e) {
				Log.e("error", e.toString());
			}
		} catch (Exception e) {
			Log.e("error", e.toString());
		}

		return null;
	}
}
