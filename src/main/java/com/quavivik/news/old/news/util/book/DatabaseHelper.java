/*
 * Opens box.db at version 4 and creates its single books table, where every column except the
 * autoincrement _id is VARCHAR.
 */
package com.quavivik.news.old.news.util.book;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final int DB_VERSION = 4;
	private static final String DB_NAME = "box.db";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS books ( _id INTEGER PRIMARY KEY AUTOINCREMENT , book_id VARCHAR, book_order VARCHAR, book_limit VARCHAR, book_enable VARCHAR, book_name_en VARCHAR, book_name_cn VARCHAR, book_download_url VARCHAR, tab_cn VARCHAR, book_downloaded_cover VARCHAR, book_has_download VARCHAR, book_undownload_cover VARCHAR)");
	}

	// DB_VERSION与现有数据库版本不同时,系统会调用onUpgrade
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because the table is created with IF NOT EXISTS, an upgrade leaves an existing books
		// table and its rows unchanged.
		onCreate(db);
	}

}
