package com.quavivik.news.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavivik.news.provider.NewsManage;

/**
 * Clears the cache the app keeps: the articles that are not in the collection (the provider also
 * removes their picture folders) and the image loader's memory and disc caches. The collection and
 * its articles stay.
 */
public class ClearCache {
    private final Context mContext;

    public ClearCache(Context context) {
        mContext = context;
    }

    public void clearAppCache() {
        mContext.getContentResolver().delete(NewsManage.Contents.buildDeleteAllCache(), null, null);
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiscCache();
        }
        ToastUtil.shortShow(mContext, "缓存已清除");
    }
}
