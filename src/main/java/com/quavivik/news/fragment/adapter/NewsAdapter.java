/*
 * Binds news rows from a Cursor into news_item views, each keeping a ViewHolder in its tag.
 * swapCursor is where state is set: for each non-null cursor it re-reads the column indices by
 * name and records the LastUpdateTime of the last row as mLastTime. bindView and the single-column
 * getters read the current row through those cached indices, so cursors must arrive through
 * swapCursor. Title and summary are shown as parsed HTML, and the icon is loaded by the image
 * loader or replaced with a placeholder.
 */
package com.quavivik.news.fragment.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.BaseColumns;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.news.R;
import com.quavivik.news.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsAdapter extends CursorAdapter {
	/**
	 * Cursor.getColumnIndex returns -1 for a missing column, so each index is -1 when the cursor
	 * lacks that name.
	 */
	private int titleColumnIndex;
	private int dateColumnIndex;
	private int iconColumnIndex;
	private int summaryColumnIndex;
	private int contentIdColumnIndex;
	private int idColumnIndex;
	private int authorColumnIndex;
	private int auditorColumnIndex;
	private int typeColumnIndex;
	/**
	 * Starts as the creation time; an empty cursor makes moveToLast fail, so the previous value is
	 * kept.
	 */
	private String mLastTime = TimeUtils.getNowTime();

	public NewsAdapter(Context context, Cursor cursor) {
		// autoRequery is passed as false, so the adapter does not requery the cursor on its own.
		super(context, cursor, false);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.news_item,
				null);
		// The holder is stored in the view's tag so bindView can skip findViewById on recycled
		// rows.
		ViewHolder holder = new ViewHolder();
		holder.iconView = (ImageView) view.findViewById(R.id.icon);
		holder.titleView = (TextView) view.findViewById(R.id.title);
		holder.summaryView = (TextView) view.findViewById(R.id.summary);

		// software layers on API 11+
		if (Build.VERSION.SDK_INT >= 11) {
			holder.titleView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			holder.summaryView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			holder.iconView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		view.setTag(holder);
		return view;
	}

	/**
	 * Called only from swapCursor; a null cursor leaves the earlier indices as they were.
	 */
	private void init(Cursor cursor) {
		if (cursor != null) {
			titleColumnIndex = cursor.getColumnIndex("Title");
			summaryColumnIndex = cursor.getColumnIndex("AutoSummary");
			iconColumnIndex = cursor.getColumnIndex("IconUrl");
			contentIdColumnIndex = cursor.getColumnIndex("ContentID");
			idColumnIndex = cursor.getColumnIndex(BaseColumns._ID);
			dateColumnIndex = cursor.getColumnIndex("LastUpdateTime");
			authorColumnIndex = cursor.getColumnIndex("Author");
			auditorColumnIndex = cursor.getColumnIndex("AuditorName");
			typeColumnIndex = cursor.getColumnIndex("type");
		}
	}

	/**
	 * The getters read whatever row the cursor is on, so the caller must position it first.
	 */
	public int getContentId(Cursor cursor) {
		return cursor.getInt(contentIdColumnIndex);
	}

	public String getDate(Cursor cursor) {
		return cursor.getString(dateColumnIndex);
	}

	public String getSource(Cursor cursor) {
		return cursor.getString(authorColumnIndex);
	}

	public String getTitle(Cursor cursor) {
		return cursor.getString(titleColumnIndex);
	}

	public String getSummary(Cursor cursor) {
		return cursor.getString(summaryColumnIndex);
	}

	public int getId(Cursor cursor) {
		return cursor.getInt(idColumnIndex);
	}

	public int getType(Cursor cursor) {
		return cursor.getInt(typeColumnIndex);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		ImageView imageView = holder.iconView;
		TextView titleView = holder.titleView;
		TextView summaryView = holder.summaryView;
		// Title and summary go through fromHtml, so a null column value becomes empty text rather
		// than null.
		String title = cursor.getString(titleColumnIndex);
		String summary = cursor.getString(summaryColumnIndex);
		titleView.setText(fromHtml(title));
		summaryView.setText(fromHtml(summary));
		String iconUrl = cursor.getString(iconColumnIndex);
		// A null or empty icon URL cancels any pending load and shows the layout's empty picture.
		if (imageView != null && !TextUtils.isEmpty(iconUrl)) {
			ImageLoader.getInstance().displayImage(iconUrl, imageView);
		} else if (imageView != null) {
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageResource(R.drawable.head_empty);
		}
	}

	/**
	 * Null or empty input gives an empty Spanned; for example "<b>A</b>" gives a bold A.
	 */
	private Spanned fromHtml(String raw) {
		if (!TextUtils.isEmpty(raw))
			return Html.fromHtml(raw);
		else
			return Html.fromHtml("");
	}

	/**
	 * Holds the LastUpdateTime of the last row of the most recent non-empty cursor, or the
	 * creation time if there has been none.
	 */
	public String getLastTime() {
		return mLastTime;
	}

	// remembers the update time of the last row before swapping
	@Override
	public Cursor swapCursor(Cursor cursor) {
		if (cursor != null) {
			init(cursor);
			// This leaves the cursor on its last row, which is harmless because CursorAdapter
			// moves to the needed position before each bind.
			if (cursor.moveToLast()) {
				// The column is looked up by name again, which gives the same value as
				// dateColumnIndex since init has just run.
				mLastTime = cursor.getString(cursor
						.getColumnIndex("LastUpdateTime"));
			}
		}
		return super.swapCursor(cursor);
	}

	private static class ViewHolder {
		public TextView titleView;
		public TextView summaryView;
		public ImageView iconView;
	}
}
