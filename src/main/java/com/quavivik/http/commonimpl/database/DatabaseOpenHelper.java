/*
 * Opens and creates the HTTP cache database, whose ApiCache table holds one row per cached URL
 * with a file path, last-modified and expiry dates and a content length. The constructor opens the
 * writable connection at once, so creating the file and running onCreate happen during
 * construction rather than on first use. Connections are kept in static fields, so every helper
 * instance in the process hands out the first connection that was opened.
 */
package com.quavivik.http.commonimpl.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivik.common.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DatabaseOpenHelper extends SQLiteOpenHelper 
{
    private static final String DB_NAME = "HJHttpCache.db";
    private static final int DB_VERSION_1 = 1;
    private static final int DB_VERSION_2 = 2;
    private static final int DB_VERSION_3 = 3;
    private static final int DB_VERSION_4 = 4;
    private static final int DB_VERSION_5 = 5;

    /**
     * SQLiteOpenHelper compares this value with the version stored in the file and calls onUpgrade
     * when the stored version is lower.
     */
    private static final int DB_VERSION = DB_VERSION_5;

    private Context mContext;

    public DatabaseOpenHelper(final Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        getWritableDatabaseConn();
    }

    @Override
    public void onCreate(final SQLiteDatabase db)
    {
        LogUtils.d("DatabaseOpenHelper onCreate");
        db.execSQL(CREATE_TABLE_APICACHE_SQL_STRING);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
    {
        LogUtils.d(String.format("DatabaseOpenHelper onUpgrade version from %s to %s", oldVersion, newVersion));
    }



    private void excuteSQL(final SQLiteDatabase db,final int id){
    	try
        {
            InputStream inSql = mContext.getResources().openRawResource(id);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inSql, "UTF-8"));
            StringBuffer buffer = new StringBuffer();

            String line = null;
            while ((line = reader.readLine()) != null)
            {
                line = line.trim();
                if (line.startsWith("//"))
                    continue;

                if (line.endsWith(";"))
                {
                    buffer.append(" " + line);
                    try
                    {
                        db.execSQL(buffer.toString().trim());
                    }
                    catch (Exception e)
                    {
                    }

                    buffer.delete(0, buffer.length());
                }
                else
                {
                    buffer.append(" " + line);
                }
            }

            reader.close();
            inSql.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static final String CREATE_TABLE_APICACHE_SQL_STRING = "CREATE TABLE IF NOT EXISTS ApiCache (ID integer NOT NULL PRIMARY KEY,url text,filepath text,lastmodify date,expires date,contentlength integer);";
    

    private static SQLiteDatabase sWritableDatabase;
    private static SQLiteDatabase sReadableDatabase;

    /**
     * Opens the connection on the first call and returns that same object afterwards, for all
     * instances, because the field is static.
     */
    public SQLiteDatabase getWritableDatabaseConn()
    {
        if (sWritableDatabase == null)
            sWritableDatabase = super.getWritableDatabase();

        return sWritableDatabase;
    }

    /**
     * Cached in the same way as the writable connection, but in its own static field.
     */
    public SQLiteDatabase getReadableDatabaseConn()
    {
        if (sReadableDatabase == null)
            sReadableDatabase = super.getReadableDatabase();

        return sReadableDatabase;
    }
}
