/*
 * Base for database access objects: constructing one builds a DatabaseHelper and opens a writable
 * SQLiteDatabase in db, which subclasses query and the transaction methods delegate to.
 */
package com.quavivik.news.old.news.util.book;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BaseDatabase {
	/**
	 * Every constructor call overwrites this, so closeDatabaseHelper acts on the helper of the
	 * most recently built instance.
	 */
	private static DatabaseHelper mDatabaseHelper = null;
	protected SQLiteDatabase db = null;

	public BaseDatabase(Context context) {
		mDatabaseHelper = getDatabaseHelper(context);
		open();
	}

	public DatabaseHelper getDatabaseHelper(Context context) {
		return new DatabaseHelper(context);
	}

	public void open() {
		if (db == null || !db.isOpen()) {
			db = mDatabaseHelper.getWritableDatabase();
		}
	}

	public void close() {
		if (db != null) {
			Log.i("DB", "close");
			db.close();
		}
	}

	public static void closeDatabaseHelper() {
		if (mDatabaseHelper != null) {
			mDatabaseHelper.close();
		}
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

}
