/*
 * Lists search results from a growing list of EntityValue on top of BindableAdapter. addList
 * appends a batch and notifies the view. Each row shows the Title parsed as HTML and a
 * RelativeTimeTextView whose reference time comes from TimeUtils.getTimeStamp applied to
 * LastUpdateTime.
 */
package com.quavivik.news.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.news.R;
import com.quavivik.news.model.NewsEntity.EntityValue;
import com.quavivik.news.utils.TimeUtils;
import com.quavivik.news.view.RelativeTimeTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BindableAdapter<EntityValue> {
	private List<EntityValue> resultList = new ArrayList<EntityValue>();
	private Context mContext;

	public SearchAdapter(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Stores the caller's list itself, so a later addList appends into that same list; a null list
	 * makes getCount throw.
	 */
	public SearchAdapter(Context context, List<EntityValue> list) {
		this(context);
		resultList = list;
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	public EntityValue getItem(int position) {
		return resultList.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it changes when rows shift.
		return position;
	}

	/**
	 * Appends without clearing or checking, so duplicate entries are kept.
	 */
	public void addList(List<EntityValue> list) {
		resultList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View newView(LayoutInflater inflater, int position, ViewGroup container) {
		View view = inflater.inflate(R.layout.list_search_item, null);
		ViewHolder holder = new ViewHolder();
		holder.titleView = (TextView) view.findViewById(R.id.search_title);
		holder.dateView = (RelativeTimeTextView) view
				.findViewById(R.id.search_date);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(EntityValue item, int position, View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		TextView titleView = holder.titleView;
		RelativeTimeTextView dateView = holder.dateView;
		// The row is read again by position rather than taken from the item argument; both refer
		// to the same entry.
		EntityValue value = getItem(position);
		titleView.setText(Html.fromHtml(value.Title));
		dateView.setReferenceTime(TimeUtils.getTimeStamp(value.LastUpdateTime));
	}

	private static class ViewHolder {
		public TextView titleView;
		public RelativeTimeTextView dateView;
	}
}
