/*
 * Wraps a SQLite database opened through DatabaseOpenHelper with query, insert, delete and update
 * calls whose first argument names the table, for example ApiCache. Each call runs inside a lock
 * on an object owned by this instance, so calls on one provider run one at a time. The connection
 * itself is a static one cached by the helper.
 */
package com.quavivik.http.commonimpl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.framework.app.RunTimeManager;

public class ApiCacheContentProvider
{
    private DatabaseOpenHelper sDatabaseOpenHelper;
    private final Object sDBLockObject = new Object();
    public ApiCacheContentProvider(){
    	sDatabaseOpenHelper = new DatabaseOpenHelper(RunTimeManager.instance()
				.getApplicationContext());
    }

    /**
     * Returns null when apiName is null. Otherwise the cursor is created under the lock but is
     * read by the caller after the lock is released.
     */
    public Cursor query(String apiName, String[] projection, String selection,String[] selectionArgs, String sortOrder)
    {
        Cursor queryCursor = null;

        if (apiName != null)
        {
            synchronized (sDBLockObject)
            {
            	// A new helper is built for each query, but getWritableDatabaseConn returns the
            	// static connection once one is open, so this reads the same database as the other
            	// methods.
            	DatabaseOpenHelper	_sDatabaseOpenHelper = new DatabaseOpenHelper(RunTimeManager.instance()
        				.getApplicationContext());
                queryCursor = _sDatabaseOpenHelper.getWritableDatabaseConn().query(apiName,projection, selection, selectionArgs, null, null, sortOrder);
            }
        }

        return queryCursor;
    }

    public void insert(final String apiName, final ContentValues values)
    {
        if (apiName != null)
        {
            synchronized (sDBLockObject)
            {
                // With CONFLICT_IGNORE, a row whose ID matches an existing primary key is skipped
                // without an error, and the outcome is not passed back to the caller.
                sDatabaseOpenHelper.getWritableDatabaseConn().insertWithOnConflict(apiName, null, values,SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    public int delete(final String apiName, final String where,final String[] whereArgs)
    {
        // -1 marks a missing table name and is distinct from 0 rows affected; update uses the same
        // convention.
        if (apiName == null)
            return -1;

        int count = 0;

        synchronized (sDBLockObject)
        {
            count = sDatabaseOpenHelper.getWritableDatabaseConn().delete(apiName, where, whereArgs);
        }

        return count;
    }

    public int update(final String apiName, final ContentValues values,final String where, final String[] whereArgs)
    {
        if (apiName == null)
            return -1;

        int count = 0;

        synchronized (sDBLockObject)
        {
            count = sDatabaseOpenHelper.getWritableDatabaseConn().update(apiName, values, where, whereArgs);
        }

        return count;
    }
}
