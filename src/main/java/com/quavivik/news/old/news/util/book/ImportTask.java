/*
 * Unzips a downloaded book archive into the book's import directory on a background thread, moving
 * the progress bar inside the tapped item. The book is marked importing as soon as the task is
 * built. On success the archive is deleted, the book and its database row are marked downloaded
 * and the cover is shown. A failed unzip is returned as the result, shown in a toast, and the book
 * is reset to unDownload. In both cases the progress frame is hidden and the database opened in
 * the constructor is closed.
 */
package com.quavivik.news.old.news.util.book;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quavivik.news.R;
import com.quavivik.news.old.news.entity.book.Book;
import com.quavivik.news.old.news.entity.book.BookDB;

import java.io.File;

public class ImportTask extends AsyncTask<Void, Integer, AppException> {
	private ProgressBar pb;
	private File source;
	private Book book;
	private ImageView cover;
	private BookDB db;
	private FrameLayout fl;
	private Drawable d;

	public ImportTask(View clickedView, File source, Book book, Drawable d) {
		super();
		this.source = source;
		this.book = book;
		book.setStatus(Book.Status.importing);
		this.d = d;
		this.pb = (ProgressBar) clickedView.findViewById(R.id.pb_book);
		this.cover = (ImageView) clickedView.findViewById(R.id.iv_book_cover);
		this.db = new BookDB(clickedView.getContext());
		this.fl = (FrameLayout) clickedView.findViewById(R.id.fl_book);
	}

	@Override
	protected AppException doInBackground(Void... params) {
		// The bar's tag records which book it is currently showing.
		pb.setTag(book);
		FileUtil.ProgressCallback callback = new FileUtil.ProgressCallback() {

			@Override
			public void onPercentChange(int percent) {
				book.setProgressPercent(percent);
				// The percent is always stored on the book but is published only while the bar is
				// still tagged with this book, so a view reused for another book is not moved.
				if (pb.getTag() == book) {

					publishProgress(percent);
				}
			}
		};
		String destPath = book.getImportPath();
		try {
			FileUtil.unZip(source, destPath, callback);
		} catch (AppException e) {
			// Returning here keeps the archive, because the delete below is skipped.
			return e;
		}
		FileUtil.deleteFile(source);
		book.setStatus(Book.Status.download);
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(AppException result) {
		if (result == null) {
			if (cover != null) {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance()
						.displayImage(book.getDownloadedCover(), cover);
			}
			book.setStatus(Book.Status.download);

			// Updates the stored row under the English book name, if there still is one.
			Book b = db.select(book.getBookNameEN());
			if (b != null) {
				b.setStatus(Book.Status.download);
				db.update(b);
			}

		} else {
			book.setStatus(Book.Status.unDownload);
			ToastUtil.showToast(cover.getContext(), result);
		}
		fl.setVisibility(View.INVISIBLE);
		super.onPostExecute(result);
		db.close();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is the percent passed to publishProgress.
		pb.setProgress(values[0]);
		super.onProgressUpdate(values);
	}

}
