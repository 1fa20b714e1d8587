/*
 * Serves a news app's SQLite data as an Android content provider over the headNews, infoList,
 * collection and content tables. Each URI is turned into a match code by a UriMatcher built from
 * NewsManage.uriMap. Query, update and most deletes go through buildSimpleSelection, which picks a
 * table and default condition and then appends the caller's selection. Insert chooses the table
 * itself and, after adding a content row, prunes old uncollected content with its image cache
 * folders. onCreate must run before any other call, because it creates the database helper they
 * all use.
 */
package com.quavivik.news.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.quavivik.news.fragment.utils.ImageFile;
import com.quavivik.news.utils.SelectionBuilder;
import com.quavivik.news.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;

public class NewsProvider extends ContentProvider {

    private static final String TAG = NewsProvider.class.getName();

    /**
     * Set in onCreate; every data method reads it to get a database.
     */
    private NewsDatabase mOpenHelper;

    /**
     * Built once, when the class loads, so it only knows the entries NewsManage.uriMap holds at
     * that moment.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // URIs under any other authority get NO_MATCH, and the data methods then throw
        // UnsupportedOperationException.
        final String authority = "cn.hjeng.app";

        int size = NewsManage.uriMap.size();

        for (int i = 0; i < size; i++) {
            // Each entry's value is the path pattern and its key is the code that match() returns
            // for it.
            matcher.addURI(authority, NewsManage.uriMap.valueAt(i), NewsManage.uriMap.keyAt(i));
        }
        return matcher;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.v(TAG, "delete(uri=" + uri + ")");
        // Stays the number of rows removed; image folders deleted alongside are not counted.
        int retVal = 0;
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // DELETE_ALL_CACHE ignores the caller's selection and clears every cached content row that
        // is not in the collection.
        if (sUriMatcher.match(uri) == NewsManage.DELETE_ALL_CACHE) {
            retVal = deleteCacheItem(db);
        } else {
            final SelectionBuilder builder = buildSimpleSelection(uri);
            retVal = builder.where(selection, selectionArgs).delete(db);
        }
        return retVal;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.v(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        long rowId;
        if (match == NewsManage.HEAD_NEWS) {
            // With CONFLICT_IGNORE, a conflicting row is skipped and rowId is -1, so the returned
            // URI then carries -1.
            rowId = db.insertWithOnConflict("headNews", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            return NewsManage.HeadNews.buildHeadNewsUri(rowId);
        } else if (match >= NewsManage.INFO_HOT && match <= NewsManage.INFO_OTHERS) {
            // Writes the match code into the caller's ContentValues as the row's type.
            // buildSimpleSelection later filters infoList with type equal to that same code.
            values.put("type", match);
            rowId = db.insertWithOnConflict("infoList", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            return NewsManage.InfoList.buildInfoUri(match, rowId);
        } else if (match == NewsManage.COLLECT_ADD) {
            rowId = db.insertWithOnConflict("collection", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            // Returns the request URI, not one built from the new row id.
            return uri;
        } else if (match == NewsManage.CONTENT_ADD) {
            rowId = db.insertWithOnConflict("content", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            // Pruning runs after every content insert, so the table is trimmed as new articles
            // arrive.
            deleteExpiredItem(db);
            return uri;
        } else {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    private void deleteExpiredItem(SQLiteDatabase db) {
        SelectionBuilder querybuilder = new SelectionBuilder();
        SelectionBuilder deletebuilder = new SelectionBuilder();
        // IDs are read before the delete because the rows are gone afterwards, and each ID is
        // needed to find its image cache folder.
        Cursor data = querybuilder.table("content")
                .where("LastUpdateTime < ?", TimeUtils.getTimeBefore(7 ))
                .where("ContentID NOT IN (SELECT ContentID FROM collection )", (String[]) null)
                .query(db, NewsManage.sContentVisableColumn, null);

        ArrayList<String> deleteContentIDs = new ArrayList<String>();
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so no IDs are
        // collected.
        data.moveToFirst();
        while (!data.isAfterLast()) {
            deleteContentIDs.add(data.getString(data.getColumnIndex("ContentID")));
            data.moveToNext();
        }
        data.close();
        // Uses the same two conditions as the query above, so the rows removed match the IDs
        // collected.
        deletebuilder.table("content")
                    .where("LastUpdateTime < ?", TimeUtils.getTimeBefore(7 ))
                    .where("ContentID NOT IN (SELECT ContentID FROM collection )", (String[]) null)
                    .delete(db);
        for (String contentId : deleteContentIDs) {
            File file = new File(ImageFile.getImageCacheDirPath(getContext(), contentId));
            // deleteQuietly ignores failures and folders that do not exist.
            FileUtils.deleteQuietly(file);
        }
    }

    private int deleteCacheItem(SQLiteDatabase db) {
        SelectionBuilder querybuilder = new SelectionBuilder();
        SelectionBuilder deletebuilder = new SelectionBuilder();
        // Unlike deleteExpiredItem there is no age limit: every content row whose ContentID is not
        // in collection is selected.
        Cursor data = querybuilder.table("content")
                .where("ContentID NOT IN (SELECT ContentID FROM collection )", (String[]) null)
                .query(db, NewsManage.sContentVisableColumn, null);

        ArrayList<String> deleteContentIDs = new ArrayList<String>();
        data.moveToFirst();
        while (!data.isAfterLast()) {
            deleteContentIDs.add(data.getString(data.getColumnIndex("ContentID")));
            data.moveToNext();
        }
        data.close();
        int rel = deletebuilder.table("content")
                .where("ContentID NOT IN (SELECT ContentID FROM collection )", (String[]) null).delete(db);
        for (String contentId : deleteContentIDs) {
            File file = new File(ImageFile.getImageCacheDirPath(getContext(), contentId));
            FileUtils.deleteQuietly(file);
        }
        // Counts deleted rows only, not removed folders.
        return rel;
    }

    @Override
    public boolean onCreate() {
        Log.v(TAG, "onCreate Provider");
        mOpenHelper = new NewsDatabase(getContext());
        // Returns true without opening the database; the helper opens it on the first read or
        // write.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Log.v(TAG, "query(uri=" + uri + ", proj=" + Arrays.toString(projection) + ")");
        // A readable database is enough because the query only reads.
        final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        final SelectionBuilder builder = buildSimpleSelection(uri);
        // For COLLECT_LIST, rows are grouped by ContentID, so an item listed under several types
        // comes back once.
        return sUriMatcher.match(uri) == NewsManage.COLLECT_LIST
                        ? builder.where(selection, selectionArgs).query(db, projection, "ContentID", null, sortOrder, null)
                        : builder.where(selection, selectionArgs).query(db, projection, sortOrder);
    }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
       Log.v(TAG, "update(uri=" + uri + ", values=" + values.toString() + ")");
       final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
       final SelectionBuilder builder = buildSimpleSelection(uri);
       // Returns the number of rows changed, as the SelectionBuilder update reports it.
       return builder.where(selection, selectionArgs).update(db, values);
   }

    /**
     * Returns a SelectionBuilder with the default table and condition for the uri.
     *
     * @param uri content uri
     * @return SelectionBuilder
     */
   private SelectionBuilder buildSimpleSelection(Uri uri) {
       SelectionBuilder builder = new SelectionBuilder();
       // Codes with no branch here (for example COLLECT_ADD and CONTENT_ADD, which insert
       // supports) throw for query, update and delete.
       final int match = sUriMatcher.match(uri);
       if (match == NewsManage.HEAD_NEWS) {
           return builder.table("headNews");
       } else if (match >= NewsManage.INFO_HOT && match <= NewsManage.INFO_OTHERS) {
            // Each code from INFO_HOT to INFO_OTHERS stands for its own list: the code is turned
            // to a string and matched against the type column that insert filled.
            return builder.table("infoList").where("type=?", String.valueOf(match));
       } else if (match == NewsManage.INFO_ALL) {
            return builder.table("infoList");
       } else if (match == NewsManage.COLLECT_RMV) {
           // The last path segment is used as the ContentID of the collection row to act on.
           String contentId = uri.getLastPathSegment();
           return builder.table("collection").where("ContentID=?", String.valueOf(contentId));
       } else if (match == NewsManage.COLLECT_SINGLE) {
            String delId = uri.getLastPathSegment();
            return builder.table("collection").where("ContentID=?", String.valueOf(delId));
       } else if (match == NewsManage.COLLECT_LIST) {
            // Reads infoList rather than collection, so the result has the list columns for every
            // item whose ContentID is collected.
            return builder.table("infoList").where("ContentID IN (SELECT ContentID FROM collection )", (String[]) null);
       } else if (match == NewsManage.CONTENT_QUERY) {
            String content_id = uri.getLastPathSegment();
            // The last path segment is the ContentID of the article to read.
            return builder.table("content").where("ContentID=?", String.valueOf(content_id));
       } else if (match == NewsManage.DELETE_ALL_HOT) {
            // DELETE_ALL_HOT is a fixed view of type INFO_HOT, the same type that code INFO_HOT
            // writes.
            return builder.table("infoList").where("type=?", String.valueOf(NewsManage.INFO_HOT));
       } else {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
       }
   }
   
   @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        // The clearing delete and all the inserts share one transaction, so they are committed
        // together or rolled back together.
        db.beginTransaction();
        try {
            // For these two codes the old rows are deleted first, so each bulk insert replaces
            // that list instead of adding to it.
            if (match == NewsManage.INFO_HOT) {
                // 获取热点
                delete(NewsManage.InfoList.buildDeleteAllHot(), null, null);
            } else if (match == NewsManage.HEAD_NEWS) {
                // 获取头条
                delete(NewsManage.HeadNews.buildHeadNewsUri(), null, null);
            }
            int count = values.length;
            for (int i = 0; i < count; ++i) {
                // The URIs that insert returns are ignored, so rows skipped by CONFLICT_IGNORE
                // still count toward the total.
                insert(uri, values[i]);
            }
            db.setTransactionSuccessful();
            // Observers get a single notification for the whole batch; insert itself never
            // notifies.
            getContext().getContentResolver().notifyChange(uri, null, false);
            // Returns values.length, not the number of rows actually written.
            return count;
        } finally {
            // If an exception ends the block before setTransactionSuccessful, endTransaction rolls
            // back the delete and every insert.
            db.endTransaction();
        }
    }
}
