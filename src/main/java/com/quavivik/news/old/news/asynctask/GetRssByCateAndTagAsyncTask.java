/*
 * Loads up to 20 articles for one tab and, when isWriteDB is true, also stores them through the
 * DBAdapter. params[0] selects the request: "listen", "cateID" (with params[1] as the category),
 * or anything else, which treats params[1] as a tag. params[2] is the end time. The column id
 * chosen from that selection is set on the holder and on every stored row. Returns null if the
 * request, the parsing or the database insert throws.
 */
package com.quavivik.news.old.news.asynctask;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.quavivik.news.old.news.entity.CateIdAndListDataHolder;
import com.quavivik.news.old.news.entity.NewsEntity;
import com.quavivik.news.old.news.util.DBAdapter;
import com.quavivik.news.old.news.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRssByCateAndTagAsyncTask extends
		AsyncTask<String, Void, CateIdAndListDataHolder> {
	
	private DBAdapter dbAdapter = null;
	
	/**
	 * When true, the parsed items are written to the database before the holder is returned.
	 */
	private boolean isWriteDB = false;
	
	public GetRssByCateAndTagAsyncTask(DBAdapter dbAdapter,boolean isWriteDB) {
		this.dbAdapter = dbAdapter;	
		this.isWriteDB = isWriteDB;
	}

	@Override
	protected CateIdAndListDataHolder doInBackground(String... params) {
		CateIdAndListDataHolder cateIdAndListDataHolder = null;
		
		String which = params[0], endTime = params[2];
		// The default also covers any category other than 1042, 1048 or 1044; for example, "1050"
		// keeps 1002.
		int columnId = 1002;
		try {
			String content = "langs=en&count=20" + "&beginTime="
					+ URLEncoder.encode("2009-08-01 08:10:20", "UTF-8")
					+ "&endTime=" + URLEncoder.encode(endTime, "UTF-8");
			// 根据不同tab，设置不同的请求地址和cateID
			String url;
			if (which.equals("listen")) {
				columnId = 1001;
				url = "http://www.hjenglish.com/api/api_IOSNews.asmx/GetListenListWithTime";
			} else if (which.equals("cateID")) {
				// The category id is appended without encoding, while a tag is free text and is
				// encoded below.
				content += "&cateID=" + params[1];
				if (params[1].equals("1042")) {
					columnId = 1002;
				} else if (params[1].equals("1048")) {
					columnId = 1003;
				} else if (params[1].equals("1044")) {
					columnId = 1005;
				}
				
				url = "http://www.hjenglish.com/api/api_IOSNews.asmx/GetListByChildCateWithTime";
			} else {
				content += "&tag="
						+ URLEncoder.encode(params[1],"UTF-8");
				columnId = 1004;
				url = "http://www.hjenglish.com/api/api_IOSNews.asmx/GetListByTagWithTime";
			}
			String dataString = Utils.getDataFromNetwork(url, content);
			/* 解析服务端返回的json数据 */
			try {
				JSONObject jsonBase = new JSONObject();
				JSONArray jsonArray = new JSONArray(dataString);
				cateIdAndListDataHolder = new CateIdAndListDataHolder();
				cateIdAndListDataHolder.setCateID(columnId);
				int len = jsonArray.length();

				for (int i = 0; i < len; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					NewsEntity newsEntity = Utils
							.getEntityByJSONObject(jsonObject);
					cateIdAndListDataHolder.getNewsList().add(newsEntity);
				}
				// Rows are built from the holder's list and tagged with the same column id; for
				// example, every row from a tag request carries 1004.
				if (isWriteDB) {
					List<ContentValues> valuesList = new ArrayList<ContentValues>();
					int cateIdAndListDataHolderLen = cateIdAndListDataHolder
							.getNewsList().size();
					for (int i = 0; i < cateIdAndListDataHolderLen; i++) {
						ContentValues values = Utils
								.setContentValuesByEntity(
										cateIdAndListDataHolder.getNewsList()
												.get(i), columnId);
						valuesList.add(values);
					}
					// If this insert throws, the list already fetched is dropped and the task
					// returns null.
					dbAdapter.insertRecommendItemFromNet(valuesList, columnId);
				}
				return cateIdAndListDataHolder;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
