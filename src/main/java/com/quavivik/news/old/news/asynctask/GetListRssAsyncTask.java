/*
 * Fetches up to 20 articles from all categories, between a fixed start time and the end time in
 * params[0]. Returns the parsed list, or null when the request or the parsing throws.
 */
package com.quavivik.news.old.news.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.quavivik.news.old.news.entity.NewsEntity;
import com.quavivik.news.old.news.util.Utils;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;

public class GetListRssAsyncTask extends
		AsyncTask<String, Void, List<NewsEntity>> {

	@Override
	protected List<NewsEntity> doInBackground(String... params) {
		String endTime = params[0];
		try {
			
			// Only the two times are URL-encoded, because they contain a space and colons; the
			// fixed parameters need no encoding.
			String content = "langs=en&count=20"
					+ "&beginTime=" + URLEncoder.encode("2009-08-01 08:10:20", "UTF-8")
					+ "&endTime=" + URLEncoder.encode(endTime, "UTF-8");
			
			String dataString = Utils.getDataFromNetwork(
					"http://www.hjenglish.com/api/api_IOSNews.asmx/GetListByTime",
					content);
			try {
				return Utils.parseJsonDataToNewsList(dataString);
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
