/*
 * Stores captured journal data in one SQLite table, through a single helper instance per process.
 * insert converts a BIJournalData with BICovertDataUtils, turns it into JSON, encrypts it and
 * saves it with status NO_UPLOAD. query reads back the newest rows that are still NO_UPLOAD,
 * through BIJournalDBData.getArrayFromCursor, which decrypts them. The updateStatus overloads mark
 * rows by id, and deleteAllUploadedData removes the rows marked UPLOADED. A read-write lock lets
 * reads run side by side, while each insert, update or delete runs alone.
 */
package com.quavivik.journalbi.journal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.journalbi.journal.util.BICovertDataUtils;
import com.quavivik.journalbi.journal.util.BILog;
import com.quavivik.journalbi.journal.util.BISecurityUtils;
import com.quavivik.restvolley.GsonUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 数据库操作类
 */
public class BIDatabaseHelper extends SQLiteOpenHelper {

    /**
     * onUpgrade only handles a move from version 1 to this value, so raising it needs a matching
     * upgrade branch.
     */
    private final static int DB_VERSION = 2;

    private static String DB_NAME = "database_analytics";

    private final static String DB_TABLE_NAME = "table_analytics";

    static final String COLUMN_ID = "_id";

    static final String COLUMN_CREATE_TIME = "_create_time";

    static final String COLUMN_LAST_MODIFIED = "_lastModified";

    static final String COLUMN_STATUS = "status";

    static final String COLUMN_CONTENT = "content";

    static final String COLUMN_ACTION_TYPE = "action_type";

    /**
     * getArrayFromCursor finds columns by name, so the order of this array does not affect
     * decoding.
     */
    private final static String[] ALL_COLUMNS = {
            COLUMN_ID, COLUMN_STATUS, COLUMN_ACTION_TYPE,
            COLUMN_CONTENT, COLUMN_CREATE_TIME, COLUMN_LAST_MODIFIED
    };

    private Context mContext;

    /**
     * Read methods share mReadLock, while insert, update and delete take mWriteLock, which waits
     * for every reader to finish.
     */
    private ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();

    private Lock mReadLock = mLock.readLock();

    private Lock mWriteLock = mLock.writeLock();

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static BIDatabaseHelper sInstance = null;

    /**
     * Maps a row id to the status value it was meant to get, filled by both updateStatus overloads
     * when an update returns DEFAULT_ERROR_CODE.
     */
    private ConcurrentHashMap<Long, Long> mUpdateUploadedDataErrorPool;

    private static final int DEFAULT_ERROR_CODE = -1;

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored once the
     * instance exists.
     */
    public static BIDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BIDatabaseHelper.class) {
                if (sInstance == null) {
                    sInstance = new BIDatabaseHelper(context);
                }
            }
        }
        return sInstance;
    }

    private BIDatabaseHelper(Context context,
                                    String name) {
        super(context, name, null, DB_VERSION);
        mContext = context;

        mUpdateUploadedDataErrorPool = new ConcurrentHashMap<Long, Long>();
    }

    private BIDatabaseHelper(Context context) {
        this(context, DB_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        BILog.i("db onCreate.");

        // Drops any table left under the same name, so the CREATE below cannot fail because the
        // table already exists.
        String dropTableString = "DROP TABLE IF EXISTS " + DB_TABLE_NAME + ";";
        db.execSQL(dropTableString);

        // The create time is declared TEXT even though insert writes a long into it; the decoder
        // reads it back with getLong.
        String createTableString = "CREATE TABLE " + DB_TABLE_NAME + "("
                + COLUMN_ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT, "

                + COLUMN_ACTION_TYPE + " INTEGER, "
                + COLUMN_CONTENT + " TEXT, "
                + COLUMN_STATUS + " INTEGER, "
                + COLUMN_CREATE_TIME + " TEXT, "
                + COLUMN_LAST_MODIFIED + " INTEGER DEFAULT 0"
                + ");";

        db.execSQL(createTableString);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        BILog.i("db onUpgrade: old->" + oldVersion
                + ", new->" + newVersion);

        // Only the 1-to-2 path adds the status and create-time columns. Old rows get status 0
        // (NO_UPLOAD) and a create time fixed at the moment of the upgrade, because that value is
        // written into the SQL as a literal. A SQLException is printed and not rethrown, so the
        // upgrade still completes.
        if (oldVersion == 1 && newVersion == DB_VERSION) {
            try {
                String statusColumn = "ALTER TABLE " + DB_TABLE_NAME + " ADD " + COLUMN_STATUS + " INTEGER DEFAULT 0";
                db.execSQL(statusColumn);
                String timeColumn = "ALTER TABLE " + DB_TABLE_NAME + " ADD " + COLUMN_CREATE_TIME + " TEXT DEFAULT " + System.currentTimeMillis();
                db.execSQL(timeColumn);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the new row id, or -1 when data or its log type is null. SQLiteDatabase.insert also
     * returns -1 when the insert fails.
     */
    public long insert(BIJournalData data) {
        if (data == null || data.getLogType() == null) {
            return DEFAULT_ERROR_CODE;
        }
        try {
            mWriteLock.lock();

            SQLiteDatabase database = getWritableDatabase();
            long currentTime = System.currentTimeMillis();
            // The log type goes into its own column, and the converted JSON payload is stored
            // encrypted in the content column.
            String dataStr = GsonUtils.optToJsonString(BICovertDataUtils.covertJournalData(mContext, data));
            BILog.i("insert content: " + dataStr);

            ContentValues values = new ContentValues();
            values.put(COLUMN_STATUS, BIJournalDBData.UploadStatus.NO_UPLOAD.getValue());
            values.put(COLUMN_CREATE_TIME, currentTime);
            values.put(COLUMN_LAST_MODIFIED, currentTime);
            values.put(COLUMN_ACTION_TYPE, data.getLogType().getValue());
            values.put(COLUMN_CONTENT, BISecurityUtils.AES.encrypt(dataStr));
            return database.insert(DB_TABLE_NAME, null, values);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Returns at most count rows that are still NO_UPLOAD, newest id first. The result is null if
     * the cursor is null, and an empty list if no row matches.
     */
    public CopyOnWriteArrayList<BIJournalDBData> query(int count) {
        try {
            mReadLock.lock();

            SQLiteDatabase database = getReadableDatabase();
            // The status filter is passed as text ("0" for NO_UPLOAD), and SQLite compares it
            // against the INTEGER column.
            Cursor cursor = database.query(DB_TABLE_NAME, ALL_COLUMNS, COLUMN_STATUS + "=?",
                    new String[] { BIJournalDBData.UploadStatus.NO_UPLOAD.getValue() + "" },
                    null, null, COLUMN_ID + " DESC", NumberUtils.toString(count));
            return BIJournalDBData.getArrayFromCursor(cursor);
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * Sets one row's status and stamps its last-modified time, then returns the number of rows
     * changed. If the status is null, it returns -1 without touching the database.
     */
    public int updateStatus(long id, BIJournalDBData.UploadStatus status) {
        if (status == null) {
            return DEFAULT_ERROR_CODE;
        }
        try {
            mWriteLock.lock();

            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATUS, status.getValue());
            values.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());
            int count = database.update(DB_TABLE_NAME, values, COLUMN_ID + "=?",
                    new String[] { NumberUtils.toString(id) });
            // When the update reports -1, the intended status is recorded in the error pool under
            // this id.
            if (count == DEFAULT_ERROR_CODE) {
                BILog.e("update status error");
                if (mUpdateUploadedDataErrorPool != null) {
                    mUpdateUploadedDataErrorPool.put(id, (long) status.getValue());
                }
            }
            return count;
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Batch form: for ids {5, 7, 9}, the loop builds "_id in(?,?,?)" with the arguments {"5", "7",
     * "9"}. If there are no ids or the status is null, it returns -1 without touching the
     * database.
     */
    public int updateStatus(BIJournalDBData.UploadStatus status, long... args) {
        if (args == null || args.length <= 0 || status == null) {
            return DEFAULT_ERROR_CODE;
        }
        try {
            mWriteLock.lock();

            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATUS, status.getValue());
            values.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());
            int count = args.length;
            String[] argStr = new String[count];
            StringBuilder builder = new StringBuilder();
            String filed = COLUMN_ID;
            builder.append(filed).append(" in(");
            for (int i = 0; i < count; i++) {
                builder.append(i == count - 1 ? "?)" : "?,");
                argStr[i] = NumberUtils.toString(args[i]);
            }
            // count now changes from the number of ids to the number of rows actually updated.
            count = database.update(DB_TABLE_NAME, values, builder.toString(), argStr);
            if (count == DEFAULT_ERROR_CODE) {
                BILog.e("update status error");
                for (long id : args) {
                    if (mUpdateUploadedDataErrorPool != null) {
                        mUpdateUploadedDataErrorPool.put(id, (long) status.getValue());
                    }
                }
            }
            return count;
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Removes only rows marked UPLOADED; rows still NO_UPLOAD stay for a later query.
     */
    public void deleteAllUploadedData() {
        try {
            mWriteLock.lock();

            SQLiteDatabase database = getWritableDatabase();
            int count = database.delete(DB_TABLE_NAME, COLUMN_STATUS + "=?",
                    new String[] { BIJournalDBData.UploadStatus.UPLOADED.getValue() + "" });
            if (count == DEFAULT_ERROR_CODE) {
                BILog.e("delete uploaded error");
            }
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Counts every row in the table, whatever its upload status.
     */
    public long queryCount() {
        try {
            mReadLock.lock();

            return DatabaseUtils.queryNumEntries(getReadableDatabase(), DB_TABLE_NAME);
        } finally {
            mReadLock.unlock();
        }
    }

}
