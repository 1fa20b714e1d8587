/*
 * Feeds a list view with one row per NewsEntity in the given list, showing title, summary and
 * update time. getView inflates a row only when no recycled view is passed. It caches the row's
 * three text views in a tag, then fills them from the entity at that position on every call.
 */
package com.quavivik.news.old.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavivik.news.R;
import com.quavivik.news.old.news.entity.NewsEntity;

import java.util.List;

/**
 * The rows of a topic's article list: title, summary and time of each article.
 */
public class ThemeContentListAdapter extends BaseAdapter {
	private List<NewsEntity> list;
	private LayoutInflater mInflater;

	public ThemeContentListAdapter(Context context, List<NewsEntity> list) {
		// The list is kept by reference, so later changes to it show up in getCount, getItem and
		// getView.
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The article's content id is the row id.
		return list.get(position).getContentID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so a new one is inflated and its
		// holder built once.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.theme_content_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.theme_item_title);
			holder.summary = (TextView) convertView.findViewById(R.id.theme_item_summary);
			holder.time = (TextView) convertView.findViewById(R.id.theme_item_time);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder set when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		NewsEntity entity = list.get(position);
		holder.title.setText(entity.getTitle());
		holder.summary.setText(entity.getAutoSummary());
		holder.time.setText(entity.getLastUpdateTime());
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		TextView summary;
		TextView time;
	}
}
