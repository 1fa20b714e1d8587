/*
 * Adapter that shows a list of Book objects in book_bag_item rows with a cover image, a progress
 * bar and the Chinese name. createViewFromResource inflates a row only when no view is recycled
 * and stores its child views in a Holder tag. bindView then reads that Holder back and fills it
 * for the given position.
 */
package com.quavivik.news.old.news.util.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivik.news.R;
import com.quavivik.news.old.news.entity.book.Book;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookItemAdapter extends BaseAdapter {
	private List<Book> books;
	private Context context;
	

	/**
	 * Removes the book from the list the adapter displays, which is the caller's own list; rows
	 * change only after notifyDataSetChanged is called.
	 */
	public void deleteBook(Book b) {
		books.remove(b);
	}

	private FrameLayout fl_loading;
	private LayoutInflater mInflater;

	public BookItemAdapter(List<Book> books, Context context) {
		this.books = books;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public int getCount() {
		return books.size();
	}

	public Object getItem(int position) {
		return books.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent,
				R.layout.book_bag_item);
	}

	/**
	 * 指定布局resource
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @param resource
	 * @return
	 */
	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View view;
		Holder item;
		if (convertView == null) {
			view = mInflater.inflate(resource, parent, false);
			item = new Holder();
			item.iv = (ImageView) view.findViewById(R.id.iv_book_cover);
			item.pb = (ProgressBar) view.findViewById(R.id.pb_book);
			item.tv = (TextView) view.findViewById(R.id.tv_book_name);
			item.fl_loading = (FrameLayout) view.findViewById(R.id.fl_book);
			view.setTag(item);
		} else {
			view = convertView;
		}
		bindView(position, view);
		return view;
	}

	/**
	 * 绑定view
	 * 
	 * @param position
	 * @param view
	 */
	private void bindView(int position, View view) {
		Holder item = (Holder) view.getTag();
		Book b = books.get(position);
		// The progress bar carries the row's Book as its tag, so code that later reaches this bar
		// can read which book it belongs to.
		item.pb.setTag(b);
		item.tv.setText(b.getBookNameCN());
		String url = null;
		// The cover URL depends on download status; for any other status no image is requested,
		// and a recycled ImageView keeps its previous picture.
		switch (books.get(position).getStatus()) {
		case download:
			url = b.getDownloadedCover();
			break;
		case unDownload:
			url = b.getUnDownloadCover();
			break;
		default:
			break;
		}
		if (url != null && item.iv != null) {
			ImageLoader.getInstance().displayImage(url, item.iv);
		}
	}

	private class Holder {
		public ImageView iv;
		public ProgressBar pb;
		public TextView tv;
		public FrameLayout fl_loading;
		
	}
}
