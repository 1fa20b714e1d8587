/*
 * Downloads a book's resource file and its cover image off the UI thread, and shows progress on a
 * bar found inside the clicked view. The constructor marks the book as downloading and shows the
 * frame. The background step tags the bar with this book, so progress is published only while the
 * bar still shows it. On success the file, book and cover go to an ImportTask; on failure the
 * book's status is reset and the frame is hidden.
 */
package com.quavivik.news.old.news.util.book;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quavivik.news.R;
import com.quavivik.news.old.news.entity.book.Book;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadTask extends AsyncTask<Void, Integer, AppException> {

    private Book book;
    private View clickedView;
    private ProgressBar pb;
    private FrameLayout fl;
    private File downloadedFile;
    private Context context;
    private BitmapDrawable cover;

    public DownloadTask(Book book, View clickedView) {
        this.book = book;
        book.setStatus(Book.Status.downloading);
        this.context = clickedView.getContext();
        this.clickedView = clickedView;
        this.pb = (ProgressBar) clickedView.findViewById(R.id.pb_book);
        this.fl = (FrameLayout) clickedView.findViewById(R.id.fl_book);

        // The frame becomes visible at once, but the bar itself stays hidden until the first
        // progress update.
        fl.setVisibility(View.VISIBLE);
    }

    @Override
    protected AppException doInBackground(Void... params) {
        AppException result = null;
        // Tagging the bar with this book lets the percent callback tell when the view has been
        // reused for another book.
        pb.setTag(book);

        HttpDownloadCallback callback = new HttpDownloadCallback();
        callback.setOnPercentChange(new HttpDownloadCallback.OnDownloadPercentChange() {

            @Override
            public void onPercentChange(int percent) {
                // The percent is saved on the book even when it is not published, so the book
                // keeps its latest progress.
                book.setProgressPercent(percent);

                // Only report progress while the bar still belongs to this book
                if (pb.getTag() == book) {
                    publishProgress(percent);
                }
            }
        });

        InputStream is = null;
        try {
            downloadedFile = HttpUtil.downloadFile(book.getDownloadUrl(), book.getResFile(), callback);
            String fileName = book.getBookNameEN() + "_on.png";
            // The cover is cached as "<bookNameEN>_on.png" under the book's resource path. It is
            // fetched over HTTP only when that file is absent, and read from disk otherwise.
            File file = FileUtil.getFile(fileName, book.getResPath());
            if (!FileUtil.isExists(file)) {
                is = HttpUtil.getInputStream(book.getDownloadedCover());
                FileUtil.saveFile(is, file);
                cover = new BitmapDrawable(new FileInputStream(file));
            } else {
                cover = new BitmapDrawable(new FileInputStream(file));
            }
        } catch (AppException e) {
            e.printStackTrace();

            StreamUtil.closeIO(is);

            result = e;
        } catch (IOException e) {
            // Any IOException in the try becomes a FILE_ERROR AppException, so onPostExecute
            // handles one type.
            result = new AppException(ExceptionType.FILE_ERROR);
        }

        return result;
    }

    @Override
    protected void onPostExecute(AppException result) {
        // A null result means the book file and the cover were both obtained; the import continues
        // on the same clicked view.
        if (result == null) {
            ToastUtil.showToastShort(context, R.string.download_finished_importing);

            ImportTask task = new ImportTask(clickedView, downloadedFile, book, cover);

            task.execute();
        } else {
            // On failure the book goes back to unDownload, and the frame shown by the constructor
            // is hidden again.
            book.setStatus(Book.Status.unDownload);
            ToastUtil.showToast(context, result);

            fl.setVisibility(View.INVISIBLE);
        }

        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        pb.setProgress(0);

        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The bar is made visible on the first update, which comes only from a matching tag.
        pb.setVisibility(View.VISIBLE);
        pb.setProgress(values[0]);

        super.onProgressUpdate(values);
    }
}
