/*
 * Fetches up to 20 articles in one category, published between a fixed start time and the end time
 * the caller gives, and wraps them with the category id. params[0] is the end time and params[1]
 * is the category id as decimal text. Returns null when the request, the parsing or the id
 * conversion throws.
 */
package com.quavivik.news.old.news.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.quavivik.news.old.news.entity.CateIdAndListDataHolder;
import com.quavivik.news.old.news.util.Utils;

import java.net.URLEncoder;

import org.json.JSONException;

public class GetCatalogueListAsyncTask extends
		AsyncTask<String, Void, CateIdAndListDataHolder> {

	@Override
	protected CateIdAndListDataHolder doInBackground(String... params) {
		CateIdAndListDataHolder cateIdAndListDataHolder = null;
		String endTime = params[0];
		String cateID = params[1];
		try {
			String content = "langs=en&count=20&cateID=" + cateID
					+ "&beginTime=" + URLEncoder.encode("2009-08-01 08:10:20", "UTF-8")
					+ "&endTime=" + URLEncoder.encode(endTime, "UTF-8");
			String dataString = Utils.getDataFromNetwork(
					"http://www.hjenglish.com/api/api_IOSNews.asmx/GetListByParentCateWithTime",
					content);
			/* 解析服务端返回的json数据 */
			try {
				cateIdAndListDataHolder = new CateIdAndListDataHolder();
				// A non-numeric cateID throws NumberFormatException here; it is caught below and
				// the task returns null.
				cateIdAndListDataHolder.setCateID(Integer.parseInt(cateID));
				cateIdAndListDataHolder.setNewsList(Utils.parseJsonDataToNewsList(dataString));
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
