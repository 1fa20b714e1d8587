/*
 * Feeds a grid from the values array of one TopicEntity, showing each topic's title and its icon
 * through the image loader. setEntity only stores the entity, so the caller must call
 * notifyDataSetChanged afterwards, as TopicGridListFragment does.
 */
package com.quavivik.news.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.news.R;
import com.quavivik.news.model.TopicEntity;
import com.quavivik.news.model.TopicEntity.EntityValue;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TopicAdapter extends BindableAdapter<EntityValue> {
	private TopicEntity mEntity;

	public TopicAdapter(Context context) {
		super(context);
	}

	public TopicAdapter(Context context, TopicEntity entity) {
		this(context);
		mEntity = entity;
	}

	public void setEntity(TopicEntity entity) {
		mEntity = entity;
	}

	@Override
	public int getCount() {
		// A null entity yields 0 cells, which is the state after the loader is reset.
		return mEntity == null ? 0 : mEntity.getValues().length;
	}

	/**
	 * Needs a non-null entity and a position below the array length; getCount keeps the adapter
	 * within that.
	 */
	public EntityValue getItem(int position) {
		return mEntity.getValues()[position];
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View newView(LayoutInflater inflater, int position, ViewGroup container) {
		View view = inflater.inflate(R.layout.topic_grid_item, null);
		ViewHolder holder = new ViewHolder();
		holder.titleView = (TextView) view.findViewById(R.id.theme_text_title);
		holder.imageView = (ImageView) view.findViewById(R.id.theme_image_icon);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(EntityValue item, int position, View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		TopicEntity.EntityValue value = getItem(position);
		// The icon is loaded by URL into the recycled image view, and the title is set as plain
		// text.
		ImageLoader.getInstance().displayImage(value.IconUrl, holder.imageView);
		holder.titleView.setText(value.TopicTitle);
	}

	private static class ViewHolder {
		public TextView titleView;
		public ImageView imageView;
	}
}
