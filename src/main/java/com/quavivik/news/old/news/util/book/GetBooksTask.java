/*
 * Loads the book list from the server, or when offline from a default JSON string, and marks which
 * books are already downloaded. It then replaces the local database contents with the list sorted
 * by order and moves the app on. doInBackground builds serverData. onPostExecute sorts and stores
 * it, closes the database, and then either broadcasts a refresh (passIt), asks for the guide on
 * first start, or opens MainActivity. hasInternet is true unless the three-argument constructor
 * sets it.
 */
package com.quavivik.news.old.news.util.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.quavivik.news.R;
import com.quavivik.news.activity.MainActivity;
import com.quavivik.news.old.news.entity.book.Book;
import com.quavivik.news.old.news.entity.book.BookDB;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetBooksTask extends AsyncTask<Void, Void, AppException> {

    private Context context;
    private boolean isHight;
    private boolean passIt;
    private boolean takeFromStringJson;
    private boolean hasInternet = true;
    private List<Book> serverData;

    private BookDB db;

    public GetBooksTask(Context context, boolean passIt) {
        this.context = context;

        db = new BookDB(context);

        DisplayMetrics display = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(display);

        // A density of 240 dpi (DENSITY_HIGH) or more sets isHight, which is passed to
        // getBooksFromServer.
        if (display.densityDpi >= DisplayMetrics.DENSITY_HIGH) {
            isHight = true;
        } else {
            isHight = false;
        }

        this.passIt = passIt;
    }

    @Override
    protected AppException doInBackground(Void... params) {

        // The default JSON is used only with no internet and either a first start or an empty
        // database. Otherwise takeFromStringJson stays false.
        if ((!hasInternet && isFirstStart()) || (!hasInternet && db.isBooksNull())) {

            takeFromStringJson = true;
            String defaultStringJson = context.getString(R.string.defaultStringJson);
            BookUtil.setDefaultStringJson(defaultStringJson);
        }

        AppException appException = null;
        try {
            serverData = BookUtil.getBooksFromServer(isHight, takeFromStringJson);
            List<Book> DbDate = BookUtil.getBooksFromDB(context);
            for (Book bs : serverData) {
                // Books with ids "1" and "2" are always marked downloaded. Any other book is
                // marked only if a database row with the same id already has download status. For
                // example, server id "5" plus a stored downloaded "5" gives download.
                if (bs.getBookId().equals("1") || bs.getBookId().equals("2")) {
                    bs.setStatus(Book.Status.download);
                }
                for (Book bd : DbDate) {
                    if (bd.getStatus() == Book.Status.download && bd.getBookId().equals(bs.getBookId())) {
                        bs.setStatus(Book.Status.download);
                    }
                }
            }
        } catch (AppException e) {
            appException = e;
            e.printStackTrace();
        }
        return appException;
    }

    public GetBooksTask(Context context, boolean passIt, boolean hasInternet) {
        this(context, passIt);

        this.hasInternet = hasInternet;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(AppException result) {
        // The table is rewritten only when a non-empty list arrived without error; otherwise the
        // old rows stay.
        if (result == null && serverData != null && serverData.size() > 0) {
            Collections.sort(serverData, new Comparator<Book>() {

                @Override
                public int compare(Book object1, Book object2) {
                    // Order must parse as an int, or the sort throws. Numeric comparison puts "2"
                    // before "10", which string order would not.
                    int order1 = Integer.parseInt(object1.getOrder());
                    int order2 = Integer.parseInt(object2.getOrder());

                    return order1 > order2 ? 1 : order1 == order2 ? 0 : -1;
                }
            });

            // The clear and all inserts share one transaction, marked successful only after every
            // insert returns.
            db.beginTransaction();
            db.clear();

            for (Book b : serverData) {
                db.insert(b);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        }

        // The database is closed in every path, before any navigation or broadcast.
        db.close();

        if (!passIt) {
            Intent i = new Intent();
            // On first start the guide broadcast replaces navigation, and the early return skips
            // finish and super.onPostExecute.
            if (isFirstStart()) {
                context.sendBroadcast(new Intent("SHOW.GUIDE.ACTIVITY"));
                return;
            } else {
                i.setClass(context, MainActivity.class);
            }

            // When offline, there is a one-second wait before MainActivity starts.
            if (!hasInternet) {
                Thread.currentThread();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            context.startActivity(i);
            ((Activity) context).finish();
        } else {
            context.sendBroadcast(new Intent("DATA.HAS.FRESHED"));
        }

        super.onPostExecute(result);
    }

    /**
     * Reads "firstin" from the "userInfo" preferences; a missing key counts as a first start.
     */
    public boolean isFirstStart() {
        SharedPreferences settings = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return settings.getBoolean("firstin", true);
    }
}
