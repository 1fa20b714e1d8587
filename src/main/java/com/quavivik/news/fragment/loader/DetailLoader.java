/*
 * Loads one article for the detail screen on a background thread. It reads the stored HTML body
 * for the content id, removes scripts and renames audio tags with Jsoup, then reads the title,
 * update time and author from the info list and packs them into an immutable Detail. The result is
 * cached in mData, and onStartLoading sends that cached value again, reloading only when there is
 * none or a content change was flagged.
 */
package com.quavivik.news.fragment.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.quavivik.news.provider.NewsManage;
import com.quavivik.news.utils.TimeUtils;

import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DetailLoader extends AsyncTaskLoader<DetailLoader.Detail> {
	private int mContentID;

	private Detail mData;

	public DetailLoader(Context ctx, int contentId) {
		super(ctx);
		this.mContentID = contentId;
	}

	@Override
	public Detail loadInBackground() {
		String content = getContent();
		/*
		 * 移除script 替换audio为audio-loading
		 */
		if (!TextUtils.isEmpty(content)) {
			// parseBodyFragment wraps the fragment in a body element, so body().html() below
			// returns just the cleaned fragment without html or body wrappers; renamed elements
			// keep their attributes and children.
			Document doc = Jsoup.parseBodyFragment(content);
			doc.select("script").remove();
			Elements audios = doc.select("audio");
			for (Element element : audios) {
				element.tagName("audio-loading");
			}
			content = doc.body().html();
		}
		Cursor data = getContext().getContentResolver().query(
				NewsManage.InfoList.buildAllInfoUri(),
				NewsManage.sInfoListVisableColumn, "ContentID=?",
				new String[] { String.valueOf(mContentID) }, null);
		String title = null;
		String subTitle = null;
		// Only the first matching row is used; with no row, title stays null, so the Detail's
		// isSuccess is false.
		if (data.getCount() > 0 && data.moveToFirst()) {
			title = getTitle(data);
			StringBuilder tmpSubTitle = new StringBuilder();
			// Empty parts stay as empty strings, so an unparsable date and an author of "null"
			// give a subtitle of a single space.
			tmpSubTitle.append(formatDate(getDate(data))).append(" ")
					.append(formatSource(getSource(data)));
			subTitle = tmpSubTitle.toString();
		}

		data.close();
		return new Detail(title, subTitle, content);
	}

	private String getContent() {
		Cursor data = getContext()
				.getContentResolver()
				.query(NewsManage.Contents.buildQueryUri(mContentID),
						NewsManage.sContentVisableColumn, null, null, null);
		String content = null;
		if (data.getCount() > 0 && data.moveToFirst()) {
			content = data.getString(data
					.getColumnIndex("Content"));

		}
		data.close();
		return content;
	}

	@Override
	public void deliverResult(Detail data) {
		if (isReset()) {
			// An async query came in while the loader is reset
			releaseResources(data);
			return;
		}
		Detail oldData = mData;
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
		// The cached result goes out at once, so a restarted screen shows it without waiting for
		// the reload decided below.
		if (mData != null) {
			deliverResult(mData);
		}

		if (takeContentChanged() || mData == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	private void releaseResources(Detail data) {

	}

	public String getDate(Cursor cursor) {
		return cursor.getString(cursor
				.getColumnIndex("LastUpdateTime"));
	}

	public String getSource(Cursor cursor) {
		return cursor.getString(cursor
				.getColumnIndex("Author"));
	}

	public String getTitle(Cursor cursor) {
		return cursor.getString(cursor
				.getColumnIndex("Title"));
	}

	private String formatDate(String date) {
		if (!TextUtils.isEmpty(date)) {
			Date time = TimeUtils.getDateByDefault(date);
			if (time != null) {
				return TimeUtils.getFormatTime(time);
			}
		}
		return "";
	}

	private String formatSource(String source) {
		if (!TextUtils.isEmpty(source)) {
			// A literal "null" text in the author column is treated the same as a missing author.
			source = source.equals("null") ? "" : source;
		} else {
			source = "";
		}
		return source;
	}

	public static class Detail {
		public final String title;
		public final String subTitle;
		public final String content;

		public Detail(String title, String subTitle, String content) {
			this.title = title;
			this.subTitle = subTitle;
			this.content = content;
		}

		/**
		 * Both body and title are required, so an article whose info row is missing counts as a
		 * failed load even when its content was found.
		 */
		public boolean isSuccess() {
			return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(title);
		}
	}
}
