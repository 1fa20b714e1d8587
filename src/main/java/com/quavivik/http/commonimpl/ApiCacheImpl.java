/*
 * Caches GET responses on disk, one file per request under the external cache's ApiCache
 * directory, each with a row in the provider's "ApiCache" table. The key is a 16-character MD5 of
 * the URL plus the parameter map's string form, and it serves as both file name and filepath
 * column. Saving writes the file, upserts the row with a one-year expiry, then checks the total
 * size in the background. Reading returns the file only while an unexpired row matches.
 */
package com.quavivik.http.commonimpl;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.hsutils.HSFileUtils;
import com.quavivik.http.commonimpl.database.ApiCacheContentProvider;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.hj.HJHttpHammer;
import com.quavivik.interfaces.http.hj.IApiCache;

import java.io.File;

public class ApiCacheImpl implements IApiCache {
	
	private final static String TAG = "ApiCacheImpl";
	
	//http缓存最大空间
	private final static long MAX_CACHE_SIZE = 500 * 1024 * 1024;
	/**
	 * Seconds: 365 days is 31,536,000 s. It sets each entry's lifetime and the age past which
	 * cleanup deletes files and rows.
	 */
	private final static long EXPIRED_TIME = 365 * 24 * 60 * 60;
	/**
	 * Static, so every instance uses the provider the latest constructor call created.
	 */
	private static ApiCacheContentProvider mProvider;

	public ApiCacheImpl() {
		mProvider = new ApiCacheContentProvider();
	}
	
	public void saveApiCache(APIGetRequest request, String data) {
		if(request == null) {
			return;
		}
		
		String url = request.getUrl();
		// The same URL with other parameters gives another key, so each parameter set is cached
		// apart.
		String fileName = SecurityUtils.MD5.get16MD5String(request.getUrl()
				+ request.getRequestParamsMap().toString());
		saveApiCache(url, fileName, EXPIRED_TIME, data);
	}
	
	public String getApiCache(APIGetRequest request) {
		String url = request.getUrl();
		String fileName = SecurityUtils.MD5.get16MD5String(request.getUrl()
				+ request.getRequestParamsMap().toString());
		
		return getApiCache(url, fileName);
	}
	
	@Override
	public void clearApiCache() {
		// A null selection removes every row before the directory goes, keeping table and files in
		// step.
		mProvider.delete("ApiCache", null, null);
		FileUtils.deleteFile(getCachePath());
	}
	
	@Override
	public String getCachePath() {
		String storageBasePath = HJStorageHelper.getExternalCachePath(RunTimeManager.instance().getApplicationContext());
		return storageBasePath + File.separator + "ApiCache";
	}
	
	@Override
	public long getCacheSize() {
		long httpCacheSize = 0;
		String httpCachePath = getCachePath();
		if (!TextUtils.isEmpty(httpCachePath)) {
			httpCacheSize += FileUtils.getFileSize(new File(httpCachePath));
		}
		
		return httpCacheSize;
	}
	
	/**
	 * 功能：缓存ApiCache,负责写文件和更新数据库
	 * 
	 * @param url
	 * @param params_md5
	 * @param canche_period
	 * @param repond
	 */
	private void saveApiCache(String url, String params_md5, long canche_period, String repond) {
		try {
			String cachePath = getCachePath();
			if (TextUtils.isEmpty(cachePath)) {
				LogUtils.e(TAG, "cachePath is null unexcept !!! ");
			} else {
				String filePath = new StringBuilder(cachePath)
						.append(File.separator).append(params_md5).toString();
				// The row is updated only after the file write succeeds, since an exception skips
				// the remaining steps.
				FileUtils.writeFile(filePath, repond);
				updateApiCacheInDatabase(url, params_md5, canche_period, repond);
				
				checkCacheSize();
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "write cache failed ...");
		}
	}
	
	/**
	 * 功能：检查磁盘占用
	 */
	private void checkCacheSize() {
		TaskScheduler.execute(new Runnable() {
			
			@Override
			public void run() {
				// Cleanup runs only at or above 500 MiB (524,288,000 bytes). It then removes files
				// older than a year and rows whose lastmodify is more than 31,536,000 s before
				// now.
				if (getCacheSize() >= MAX_CACHE_SIZE) {
					HSFileUtils.deleteExpiredFiles(new File(
							HJHttpHammer.INSTANCE.getCachePath()), EXPIRED_TIME * 1000);
					
					String where = "lastmodify" + " < ? ";
					String[] selectionArgs = { String
							.valueOf((System.currentTimeMillis() / 1000 - EXPIRED_TIME)) };
					
					mProvider.delete("ApiCache", where, selectionArgs);
				}
			}
		});
	}
	
	/**
	 * 功能：读取ApiCache
	 * 
	 * @param url
	 * @param params_md5
	 * @return
	 */
	private String getApiCache(String url, String params_md5) {
		String where = "url" + " = ? AND "
				+ "filepath" + " = ? AND "
				+ "expires" + " > ? ";
		String[] selectionArgs = { url, params_md5,
				String.valueOf((System.currentTimeMillis() / 1000)) };

		Cursor cursor = mProvider.query("ApiCache", null, where, selectionArgs, null);
		String ret = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				// The file path is rebuilt from the key, so the row's columns are never read.
				String path = new StringBuilder(getCachePath())
						.append(File.separator).append(params_md5).toString();
				try {
					StringBuilder sb = FileUtils.readFile(path, "UTF-8");
					ret = (sb != null) ? sb.toString() : null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			cursor.close();
		}

		return ret;
	}
	
	/**
	 * 功能：更新数据库
	 * 
	 * @param url
	 * @param params_md5
	 * @param expire
	 * @param response
	 */
	public void updateApiCacheInDatabase(String url, String params_md5,
			long expire, String response) {
		String where = "url" + " = ? AND "
				+ "filepath" + " = ?";
		String[] selectionArgs = { url, params_md5 };

		Cursor cursor = mProvider.query("ApiCache", null, where, selectionArgs,
				null);
		if (cursor != null) {
			// Checking for a row first lets a repeat save update it in place, refreshing
			// lastmodify and pushing expires forward, instead of adding a duplicate.
			boolean b = cursor.getCount() <= 0;
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("url", url);
			values.put("filepath", params_md5);
			values.put("lastmodify", System.currentTimeMillis() / 1000);
			values.put("expires", (System.currentTimeMillis() / 1000 + expire));
			// Counts characters, not bytes.
			values.put("contentlength", response.length());

			if (b) {
				mProvider.insert("ApiCache", values);
			} else {
				mProvider.update("ApiCache", values, where, selectionArgs);
			}
		}
	}
}
