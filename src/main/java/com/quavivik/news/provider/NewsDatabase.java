/*
 * Opens and maintains the SQLite file "news.db" at schema version 2, building its tables with
 * names from NewsManage. A new database gets all four tables in onCreate; a version 1 database
 * reaches the same schema through onUpgrade, which adds the content table. A downgrade from
 * version 2 to an older one keeps the schema as it is, and other downgrades go to the default
 * handling.
 */
package com.quavivik.news.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.quavivik.news.provider.NewsManage.CollectionColumns;
import com.quavivik.news.provider.NewsManage.ContentColumns;
import com.quavivik.news.provider.NewsManage.HeadNewsColumns;
import com.quavivik.news.provider.NewsManage.InfoListColumns;

public class NewsDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "news.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version the next time the
     * database is opened.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * 数据库的构造函数
     *
     * @param context Context
     */
    public NewsDatabase(Context context) {
        // The null factory gives default cursors; the file is created or opened only when a
        // readable or writable database is first requested.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 用于初次创建数据库时,调用SQL语句创建数据表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a database with no schema yet and builds the full version 2 schema
        // directly, so onUpgrade is not called for it.
        createNewsTable(db);
        createHeadNewsTable(db);
        createCollectionTable(db);
        createContentTable(db);
    }

    /**
     * 创建头部新闻的表
     */
    private void createHeadNewsTable(SQLiteDatabase db) {
        // CONTENT_ID is unique here, so each content item has at most one head-news row.
        db.execSQL(""
                + "CREATE TABLE " + NewsManage.Tables.HEAD_NEWS + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + HeadNewsColumns.CONTENT_ID + " INTEGER UNIQUE NOT NULL,"
                + HeadNewsColumns.IMAGE_LINK + " TEXT,"
                + HeadNewsColumns.IMAGE_URL + " TEXT,"
                + HeadNewsColumns.IMAGE_TITLE + " TEXT,"
                + HeadNewsColumns.ACTIVE_DATE + " TIMESTAMP,"
                + HeadNewsColumns.DATE_ADDED + " TIMESTAMP"
                + ")");
    }


    /**
     * 新闻数据项的表
     */
    private void createNewsTable(SQLiteDatabase db) {
        // The UNIQUE pair (ContentID, type) lets one content item appear once in each list type.
        // SQLite has no TIMESTAMP or BOOLEAN type; those columns get numeric affinity.
        db.execSQL(""
                + "CREATE TABLE " + NewsManage.Tables.INFO_LIST + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + InfoListColumns.CONTENT_ID + " INTEGER NOT NULL,"
                + InfoListColumns.TITLE + " TEXT,"
                + InfoListColumns.AUTO_SUMMARY + " TEXT,"

                + InfoListColumns.ICON_URL + " TEXT,"
                + InfoListColumns.TOPIC_ID + " INTEGER,"
                + InfoListColumns.LAST_UPDATE_TIME + " TIMESTAMP,"

                + InfoListColumns.AUDITOR_NAME + " TEXT,"
                + InfoListColumns.AUTHOR + " TEXT,"

                + InfoListColumns.LANGS_CATE + " INTEGER,"
                + InfoListColumns.LANGS_PARENT_CATE + " INTEGER,"
                + InfoListColumns.TAGS + " TEXT,"
                + InfoListColumns.APP_LIST + " TEXT,"

                + InfoListColumns.HAS_READ + " BOOLEAN,"

                + InfoListColumns.TYPE + " INTEGER NOT NULL,"
                + "UNIQUE (" + InfoListColumns.CONTENT_ID + "," + InfoListColumns.TYPE + ")"
                + ")");
    }

    /**
     * 收藏表
     */

    private void createCollectionTable(SQLiteDatabase db) {
        // ITEM_ID is unique, so an item can be collected only once, while ContentID may repeat.
        db.execSQL(""
                + "CREATE TABLE " + NewsManage.Tables.COLLECTIONS + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CollectionColumns.ITEM_ID + " INTEGER UNIQUE NOT NULL,"
                + CollectionColumns.CONTENT_ID + " INTEGER NOT NULL"
                + ")");
    }

    /***
     * 数据内容表
     */
    private void createContentTable(SQLiteDatabase db) {
        // One stored content body per content id, and the body may not be null.
        db.execSQL(""
                + "CREATE TABLE " + NewsManage.Tables.CONTENT + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ContentColumns.CONTENT_ID + " INTEGER UNIQUE NOT NULL,"
                + ContentColumns.LAST_UPDATE_TIME + " TIMESTAMP,"
                + ContentColumns.CONTENT + " TEXT NOT NULL"
                + ")");
    }

    /**
     * 升级数据库
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 database lacks the content table. With no break, each case falls into the
        // next, so a step added as a later case also runs for every older version.
        switch (oldVersion) {
            case 1:
                createContentTable(db);
            default:// 注意这里没有break,为了顺序执行后面的
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Returning without calling super accepts a move from version 2 to an older version and
        // keeps the current tables; SQLiteOpenHelper still records the new version.
        if (oldVersion == 2 && newVersion < 2)
            return;
        // The default onDowngrade throws an SQLiteException, so any other downgrade fails to open
        // the database.
        super.onDowngrade(db, oldVersion, newVersion);
    }
}
