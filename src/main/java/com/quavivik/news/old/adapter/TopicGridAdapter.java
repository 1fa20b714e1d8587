/*
 * Fills a grid of topics, each cell an icon over a title, and reuses cell views through a
 * ViewHolder stored as the view's tag. Icons load through AsyncImageLoader. A cached drawable is
 * shown at once; otherwise a default image stays until the callback finds the cell by its tag in
 * the grid.
 */
package com.quavivik.news.old.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.news.R;
import com.quavivik.news.old.news.entity.Topic;
import com.quavivik.news.old.news.util.AsyncImageLoader;

import java.util.List;

//显示主题列表时的gridView的适配器。

public class TopicGridAdapter extends BaseAdapter {
	private List<Topic> list;
	/**
	 * Used only by the image callback, to find the cell whose tag matches the loaded URL.
	 */
	private GridView gridView;
	//加载图片类
	private AsyncImageLoader asyncImageLoader;
	//布局填充器
	private LayoutInflater mInflater;
	public TopicGridAdapter(Context context, List<Topic> list, GridView gridView) {
		this.gridView = gridView;
		asyncImageLoader = new AsyncImageLoader();
		this.list = list;
		//初始化。
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Topic topic = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.topic_grid_item, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.theme_image_icon);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.theme_text_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A topic id of -1 marks an entry shown with the local more_img picture and no network
		// icon.
		if (topic.getTopicID() != -1) {
			//以图片地址和主题id作为标签
			String imgUrl = topic.getIconUrl() + "|" + topic.getTopicID();
			viewHolder.imageView.setTag(imgUrl);
			//绘制图片.asyncImageLoader
			Drawable cacheDrawable = asyncImageLoader.loadDrawable(imgUrl, new AsyncImageLoader.ImageCallback() {
				//图片异步加载完成后回调。
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					// The cell is looked up by tag rather than through viewHolder. If it was
					// recycled for another topic since the request, its tag no longer matches and
					// it keeps its own image.
					ImageView iv = (ImageView)gridView.findViewWithTag(imageUrl);
					if(iv != null && imageDrawable != null){
					    iv.setImageDrawable(imageDrawable);
					}
				}
			});
			if (cacheDrawable != null) {
				viewHolder.imageView.setImageDrawable(cacheDrawable);
			} else {
				viewHolder.imageView.setImageResource(R.drawable.img_default);
			}
		} else {
			//装入本地图片。
			viewHolder.imageView.setTag(null);
			viewHolder.imageView.setImageResource(R.drawable.more_img);
		}
		//绘制字。
		viewHolder.textView.setText(topic.getTopicTitle());
		return convertView;
	}

	public class ViewHolder {
		ImageView imageView;// 图像
		TextView textView;// 标题
	}
}
