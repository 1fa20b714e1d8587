/*
 * Fetches the content length of a book's download URL in the background, then shows it, formatted
 * by FileUtil.getCapacity, in a dialog. The dialog's click handler starts the download through
 * BookUtil.gotoDownload with the same book and view. A failure is shown as a toast instead of the
 * dialog. The URL is read from the book once, in the constructor.
 */
package com.quavivik.news.old.news.util.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.quavivik.news.old.news.entity.book.Book;

public class GetResourceLengthTask extends AsyncTask<Void, Void, AppException> {

    private Book book;
    private AlertDialog dialog;
    private Context context;
    private long length;
    private String url;
    private View view;

    public GetResourceLengthTask(Book book, View view) {
        this.book = book;
        this.view = view;

        this.context = view.getContext();
        this.url = book.getDownloadUrl();
    }

    @Override
    protected AppException doInBackground(Void... params) {
        AppException appException = null;

        try {
            length = HttpUtil.getContentLength(url);
        } catch (AppException e) {
            appException = e;
        }

        return appException;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(AppException result) {
        if (result == null) {
            DialogUtil.showContentLength(context, FileUtil.getCapacity(length), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The download is started from here, so it follows this length dialog rather
                    // than the click that started this task.
                    BookUtil.gotoDownload(book, view);
                }
            });
        } else {
            ToastUtil.showToast(context, result);
        }

        super.onPostExecute(result);
    }

}
