/*
 * Wraps one SQLite database for the news app. A SQLiteOpenHelper creates five tables on first use,
 * and the adapter queries and writes through the handle obtained in open(). Callers must call
 * open() before any other method and close() when done, since every method uses the db field
 * directly. The FromNet methods replace a table's rows inside a transaction while holding the
 * shared _writeLock; Recommend is replaced one column id at a time. Methods that return a Cursor
 * leave closing it to the caller.
 */
package com.quavivik.news.old.news.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 
 * @类描述 数据库适配器
 * 
 */
public class DBAdapter {
	public static final String DATABASENAME = "HJNews.db";
	/**
	 * Not final. The value is read each time a DatabaseHelper is constructed and passed to
	 * SQLiteOpenHelper as the schema version.
	 */
	public static int DATABASEVERSION = 3;
	public static final String RECOMMEND_TABLE = "Recommend";
	public static final String TOPIC_TABLE = "Topic";
	public static final String COLLECT_TABLE = "Collect";
	public static final String HEAD_TABLE = "HeadNews";
	public static final String OAUTH_TABLE = "Oauth";


	// Topic 表
	public static final String TOPIC_ID = "TopicID";
	public static final String TOPIC_TITLE = "TopicTitle";
	public static final String ICON_URL = "IconUrl";
	public static final String IS_ACTIVE = "IsActive";
	public static final String DATE_ADDED = "DateAdded";
	public static final String ARTICLE_COUNT = "ArticleCount";
	public static final String TYPE = "Type";
	public static final String LANGS = "Langs";
	public static final String ALIAS = "Alias";

	// Recommend 表
	public static final String COLUMN_ID = "colunm_id";
	public static final String TAGS = "Tags";
	public static final String TITLE = "Title";
	public static final String AUDITOR_NAME = "AuditorName";
	public static final String AUTO_SUMMARY = "AutoSummary";
	public static final String LANGS_PARENT_CATE = "LangsParentCate";
	public static final String LAST_UPDATE_TIME = "LastUpdateTime";
	public static final String LANGS_CATE = "LangsCate";
	public static final String APPLIST = "AppList";
	public static final String CONTENT_ID = "ContentID";
	public static final String IS_READ = "isRead";

	// Head 表
	public static final String IMAGE_URL = "ImageUrl";
	public static final String IMAGE_LINK = "ImageLink";
	public static final String IMAGE_TITLE = "ImageTitle";

	// 对投递表
	public static final String COLLECTION_ID = "CollectionID";

	// Oauth 表
	public static final String OAUTH_TYPE = "type";
	public static final String OAUTH_TOKEN = "token";
	public static final String OAUTH_TOKEN_SECRET = "token_secret";
	public static final String OAUTH_NAME = "oauth_name";

	/**
	 * A zero-length array used only as a monitor. Being static, it serialises the bulk writes of
	 * every DBAdapter instance in the process.
	 */
	public static final byte[] _writeLock = new byte[0];

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private static final String CREATE_TOPIC_TABLE = "create table " + TOPIC_TABLE
	  + " (topic_id integer primary key autoincrement, " + TOPIC_ID
	  + " integer not null, " + TOPIC_TITLE + " text not null, " + ICON_URL
	  + " text not null, " + IS_ACTIVE + " integer default 1, " + DATE_ADDED
	  + " timestamp, " + ARTICLE_COUNT + " integer default 0, " + TYPE
	  + " integer default 1, " + LANGS + " text not null, " + ALIAS + " text" + ");";

	private static final String CREATE_RECOMMEND_TABLE = "create table "
	  + RECOMMEND_TABLE + " (recommend_id integer primary key autoincrement, "
	  + COLUMN_ID + " integer not null, " + TOPIC_ID + " integer not null, "
	  + TAGS + " text, " + TITLE + " text not null, " + AUDITOR_NAME + " text, "
	  + AUTO_SUMMARY + " text not null, " + LANGS_PARENT_CATE + " integer not null, "
	  + LAST_UPDATE_TIME + " timestamp, " + LANGS_CATE + " integer, " + APPLIST
	  + " text, " + ICON_URL + " text not null, " + CONTENT_ID + " integer not null, "
	  + IS_READ + " integer default 0" + ");";

	private static final String CREATE_HEAD_TABLE = "create table " + HEAD_TABLE
	  + " (head_id integer primary key autoincrement, " + CONTENT_ID
	  + " integer not null, " + IMAGE_LINK + " text not null, " + IMAGE_TITLE
	  + " text not null, " + IMAGE_URL + " text not null" + ");";

	/**
	 * "if not exists" lets onUpgrade run this statement on a database that already has the table
	 * without failing.
	 */
	private static final String CREATE_COLLECT_TABLE = "create table if not exists ["
	  + COLLECT_TABLE + "] (_id integer primary key autoincrement, "
	  + COLLECTION_ID + " integer not null, " + CONTENT_ID + " integer not null, "
	  + DATE_ADDED + " timestamp, " + TITLE + " text not null" + ");";

	private static final String CREATE_OAUTH_TABLE = "create table if not exists ["
	  + OAUTH_TABLE + "] (_id integer primary key autoincrement, " + OAUTH_TYPE
	  + " text not null, " + OAUTH_TOKEN + " text not null, " + OAUTH_TOKEN_SECRET
	  + " text not null, " + OAUTH_NAME + " text" + ");";

	public static class DatabaseHelper extends SQLiteOpenHelper {

		// DatabaseHelper构造函数
		public DatabaseHelper(Context context) {
			super(context, DATABASENAME, null, DATABASEVERSION);
		}

		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 创建Recommend表
			db.execSQL(CREATE_RECOMMEND_TABLE);
			// 创建Topic表
			db.execSQL(CREATE_TOPIC_TABLE);
			// 创建Head表
			db.execSQL(CREATE_HEAD_TABLE);
			// 创建对投表
			db.execSQL(CREATE_COLLECT_TABLE);
			// 创建OAuth表
			db.execSQL(CREATE_OAUTH_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Nothing is dropped or altered. An upgrade only ensures Collect and Oauth exist, so
			// rows in the other tables are kept, and changes to the other three CREATE statements
			// never reach an existing database.
			db.execSQL(CREATE_COLLECT_TABLE);
			db.execSQL(CREATE_OAUTH_TABLE);
		}
	}

	public DBAdapter(Context context) {
		DBHelper = new DatabaseHelper(context);
	}

	public void open() throws SQLException {
		// getWritableDatabase may run onCreate or onUpgrade here, on the first open or after a
		// version change.
		db = DBHelper.getWritableDatabase();
	}

	public void close() {
		// Closes the helper's database; open() must be called again before any further query.
		DBHelper.close();
	}

	public Cursor getTopicItems() throws SQLException {
		Cursor mCursor = db.query(TOPIC_TABLE, null, null, null, null, null, null);
		// When the cursor has rows it is left on the first one. An empty cursor is returned as it
		// is, so callers should check getCount before reading.
		if (mCursor.getCount() != 0) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public boolean isCollected(long contentID) throws SQLException {
		Cursor mCursor = db.query(COLLECT_TABLE, new String[] { "_id" }, CONTENT_ID
		  + "==" + contentID, null, null, null, null);
		try {
			// The finally block closes the cursor even if getCount throws. The result is true when
			// at least one Collect row has this ContentID.
			return mCursor.getCount() > 0;
		} finally {
			mCursor.close();
		}
	}

	public Cursor getCollectedCursor(long contentID) throws SQLException {
		Cursor mCursor = db.query(COLLECT_TABLE, null, CONTENT_ID + "==" + contentID,
		  null, null, null, null);
		// Not moved to the first row, and not closed here; the caller must do both.
		return mCursor;
	}

	public int deleteCollectedItem(long collectionID) {
		// Matches on CollectionID, not ContentID or _id. Returns the number of rows deleted.
		return db.delete(COLLECT_TABLE, COLLECTION_ID + "==" + collectionID, null);
	}

	public Cursor getCollectItems() throws SQLException {
		Cursor mCursor = db.query(COLLECT_TABLE, null, null, null, null, null,
		  DATE_ADDED + " desc");
		if (mCursor.getCount() != 0) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getOauthItem(String type) throws SQLException {
		// LIKE with no wildcard matches the type case-insensitively for ASCII letters, and a "%"
		// or "_" inside type acts as a wildcard.
		Cursor mCursor = db.query(OAUTH_TABLE, null, OAUTH_TYPE + " like ?",
		  new String[] { type }, null, null, null);
		return mCursor;
	}

	public int deleteOauthItem(String type) throws SQLException {
		// Uses the same LIKE match, so every token row whose type matches is deleted.
		return db.delete(OAUTH_TABLE, OAUTH_TYPE + " like ?", new String[] { type });
	}

	public void insertHeadItemFromNet(List<ContentValues> values) throws SQLException {
		// The lock is taken before the transaction begins, so two bulk writes never interleave
		// their delete and insert steps.
		synchronized (_writeLock) {
			// 开启事务
			db.beginTransaction();
			try {
				// 在事务里面删除掉所有已经存在的记录
				db.delete(HEAD_TABLE, null, null);
				// An empty list still clears the table, because the delete above always runs.
				int value_len = values.size();
				for (int i = 0; i < value_len; i++) {
					// db.insert returns -1 instead of throwing when a row fails. Such a row is
					// skipped and the rest are still committed.
					db.insert(HEAD_TABLE, null, values.get(i));
				}
				// 标记为TRANSACTION_SUCCESSFUL
				db.setTransactionSuccessful();
			} finally {
				// Commits only if setTransactionSuccessful was reached. If an exception came
				// first, endTransaction rolls back the delete too and the old rows remain.
				db.endTransaction();
			}
		}
	}

	public Cursor getHeadItems() throws SQLException {
		Cursor mCursor = db.query(HEAD_TABLE, null, null, null, null, null, null);
		if (mCursor.getCount() != 0) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Same replace-all pattern as insertHeadItemFromNet, applied to the Topic table.
	 */
	public void insertTopicItemFromNet(List<ContentValues> values) throws SQLException {
		synchronized (_writeLock) {
			// 开启事务
			db.beginTransaction();
			try {
				// 在事务里面删除掉所有已经存在的记录
				db.delete(TOPIC_TABLE, null, null);
				int value_len = values.size();
				for (int i = 0; i < value_len; i++) {
					db.insert(TOPIC_TABLE, null, values.get(i));
				}
				// 标记为TRANSACTION_SUCCESSFUL
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Same replace-all pattern, applied to Collect. Rows added earlier through insertCollectItem
	 * are removed as well.
	 */
	public void insertCollectItemFromNet(List<ContentValues> values) throws SQLException {
		synchronized (_writeLock) {
			// 开启事务
			db.beginTransaction();
			try {
				// 在事务里面删除掉所有已经存在的记录
				db.delete(COLLECT_TABLE, null, null);
				int value_len = values.size();
				for (int i = 0; i < value_len; i++) {
					db.insert(COLLECT_TABLE, null, values.get(i));
				}
				// 标记为TRANSACTION_SUCCESSFUL
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	public long insertCollectItem(ContentValues initialValues) throws SQLException {
		// Unlike the FromNet methods, this takes no lock and opens no transaction. Returns the new
		// row id, or -1 if the insert failed.
		return db.insert(COLLECT_TABLE, null, initialValues);
	}

	public long insertOauthItem(ContentValues initialValues) throws SQLException {
		return db.insert(OAUTH_TABLE, null, initialValues);
	}

	public void insertRecommendItemFromNet(List<ContentValues> values, int columnID)
	  throws SQLException {
		synchronized (_writeLock) {
			// 开启事务
			db.beginTransaction();
			try {
				// 在事务里面删除掉该栏目已经存在的记录
				db.delete(RECOMMEND_TABLE, COLUMN_ID + " == " + columnID, null);
				int value_len = values.size();
				for (int i = 0; i < value_len; i++) {
					db.insert(RECOMMEND_TABLE, null, values.get(i));
				}
				// 标记为TRANSACTION_SUCCESSFUL
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	public Cursor getRecommendItems(int columnID) throws SQLException {
		// Reads back one column's rows, left on the first row when there are any.
		Cursor mCursor = db.query(RECOMMEND_TABLE, null, COLUMN_ID + " == " + columnID,
		  null, null, null, null);

		if (mCursor.getCount() != 0) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

}// class
