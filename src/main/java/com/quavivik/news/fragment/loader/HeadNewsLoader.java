/*
 * Reads the newest headline entries from the provider on a background thread and turns each row
 * into a HeadNews holding image URL, image title, content id and date, caching the list in mData
 * so it can be sent again on restart.
 */
package com.quavivik.news.fragment.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.quavivik.news.fragment.adapter.HeadNewsAdapter.HeadNews;
import com.quavivik.news.provider.NewsManage;

import java.util.ArrayList;
import java.util.List;

public class HeadNewsLoader extends AsyncTaskLoader<List<HeadNews>> {

	private List<HeadNews> mData;

	public HeadNewsLoader(Context ctx) {
		super(ctx);
	}

	@Override
	public List<HeadNews> loadInBackground() {
		Cursor data = getContext().getContentResolver().query(
				NewsManage.HeadNews.buildHeadNewsUri(),
				NewsManage.sHeadNewsVisableColumn, null, null,
				"ActiveDate DESC limit 5");
		List<HeadNews> headNewsList = new ArrayList<HeadNews>();
		// On an empty cursor isAfterLast is already true, so the loop is skipped and an empty
		// list, not null, is returned.
		data.moveToFirst();
		while (!data.isAfterLast()) {
			String url = data.getString(data
					.getColumnIndex("ImageUrl"));
			String title = data.getString(data
					.getColumnIndex("ImageTitle"));
			int contentId = data.getInt(data
					.getColumnIndex("ContentID"));
			String date = data.getString(data
					.getColumnIndex("DateAdded"));
			HeadNews news = new HeadNews(url, title, contentId, date);
			headNewsList.add(news);
			data.moveToNext();
		}
		data.close();
		return headNewsList;
	}

	@Override
	public void deliverResult(List<HeadNews> data) {
		if (isReset()) {
			// An async query came in while the loader is reset
			releaseResources(data);
			return;
		}
		List<HeadNews> oldData = mData;
		mData = data;

		if (isStarted()) {
			super.deliverResult(data);
		}

		if (oldData != null && oldData != data) {
			releaseResources(oldData);
		}
	}

	@Override
	protected void onStartLoading() {
		if (mData != null) {
			deliverResult(mData);
		}

		// Reloads only when nothing is cached or a content change was recorded while the loader
		// was stopped.
		if (takeContentChanged() || mData == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	private void releaseResources(List<HeadNews> data) {

	}

}
