/*
 * Supplies one list row per comment of a ReviewEntity. newView inflates the row layout and keeps
 * its four views in a ViewHolder set as the view's tag. bindView reads that tag back, so it only
 * works on rows made by newView. It then fills the name, date and text and loads the avatar
 * through the shared ImageLoader.
 */
package com.quavivik.news.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.news.R;
import com.quavivik.news.activity.DetailActivity;
import com.quavivik.news.model.ReviewEntity;
import com.quavivik.news.model.ReviewEntity.EntityValue;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The comments of one article, as the server sent them: each row shows the writer's avatar and
 * name, the date and the comment.
 */
public class CommentAdapter extends BindableAdapter<EntityValue> {
	private final EntityValue[] mComments;

	public CommentAdapter(ReviewEntity entity, DetailActivity activity) {
		super(activity);
		// A missing values array becomes an empty one, so getCount returns 0 instead of failing on
		// a null length.
		mComments = entity.getValues() != null ? entity.getValues() : new EntityValue[0];
	}

	@Override
	public int getCount() {
		return mComments.length;
	}

	@Override
	public EntityValue getItem(int position) {
		return mComments[position];
	}

	@Override
	public long getItemId(int position) {
		// The server's ReviewID serves as the row id.
		return mComments[position].ReviewID;
	}

	@Override
	public View newView(LayoutInflater inflater, int position, ViewGroup container) {
		View view = inflater.inflate(R.layout.comment_item, container, false);
		ViewHolder holder = new ViewHolder();
		holder.avatarView = (ImageView) view.findViewById(R.id.comment_avatar);
		holder.nameView = (TextView) view.findViewById(R.id.comment_name);
		holder.dateView = (TextView) view.findViewById(R.id.comment_date);
		holder.commentView = (TextView) view.findViewById(R.id.comment_text);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(EntityValue item, int position, View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.nameView.setText(item.Username);
		holder.dateView.setText(item.DateAdded);
		holder.commentView.setText(item.Comments);
		// A reused row may still have a download running for an earlier comment. Cancelling it and
		// resetting to the default picture keeps the old avatar from showing on this row.
		ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
		holder.avatarView.setImageResource(R.drawable.comment_avatar_default);
		// A null or empty icon URL leaves the default avatar in place.
		if (item.UserIcon != null && item.UserIcon.length() > 0) {
			ImageLoader.getInstance().displayImage(item.UserIcon, holder.avatarView);
		}
	}

	private static class ViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView dateView;
		TextView commentView;
	}
}
