/*
 * Loads headline images in three tiers. It checks an in-memory map of soft references keyed by
 * URL, then a file on external storage named after the URL's last path segment, then starts a
 * background download. A map or file hit calls the callback synchronously and returns the
 * drawable. A download returns null at once, and the callback runs later through a Handler bound
 * to the calling thread. The map is reached only through synchronized helpers because the download
 * thread writes it too.
 */
package com.quavivik.news.old.news.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 
 * @类描述 头条新闻图片异步下载类
 * 
 */
public class AsyncHeadImageLoader {
	public interface HeadImageCallback {

		public void imageLoaded(Drawable imageDrawable, Long contentId);
	}

	/**
	 * Soft references let the garbage collector drop drawables under memory pressure. A cleared
	 * entry stays in the map with a null referent.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public Drawable loadDrawable(final String imageUrl, final long contentID,
	  final HeadImageCallback imageCallback) {

		String outFilename = "/sdcard/HJApp/HJNews/Image/"
		  + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		File file = new File(outFilename);
		// If the key is present but its drawable was collected, the else-if is skipped and the
		// file is not checked; control goes straight to the download.
		if (cacheContains(imageUrl)) {
			SoftReference<Drawable> softReference = cacheGet(imageUrl);
			Drawable drawable = softReference.get();

			if (drawable != null) {
				LogUtil.println(drawable + " existed in sofereference!");
				imageCallback.imageLoaded(drawable, contentID);
				return drawable;
			}
		}

		else if (file.exists()) {
			// A file hit is not put into the map, so each call for that URL decodes the file
			// again.
			Bitmap bm = BitmapFactory.decodeFile(outFilename);
			Drawable drawable = new BitmapDrawable(bm);
			LogUtil.println(drawable + " existed in files!");
			imageCallback.imageLoaded(drawable, contentID);
			return drawable;
		} // else if

		// Created on the calling thread, which must have a Looper. imageLoaded then runs on that
		// thread when the download finishes.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, contentID);
			}
		}; // handler
		
		new Thread() {
			public void run() {
				// Tries loadImageFromUrl first and loadDrawableFromUrl as a fallback. Only a
				// non-null result is cached, but the callback still fires with null if both fail.
				Drawable drawable = DataProcessing.loadImageFromUrl(imageUrl);

				if (drawable == null) {
					drawable=DataProcessing.loadDrawableFromUrl(imageUrl);
					if (drawable!=null) {
						AsyncHeadImageLoader.this.cachePut(imageUrl, 
						  new SoftReference<Drawable>(drawable));
					}
					
				}// if
				else
					AsyncHeadImageLoader.this.cachePut(imageUrl, 
					  new SoftReference<Drawable>(drawable));

				
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			} // run
		}.start();
		// A null return means the image will arrive only through the callback.
		return null;
	}// loadDrawable

	private synchronized boolean cacheContains(String key) {
		return imageCache.containsKey(key);
	}

	private synchronized SoftReference<Drawable> cacheGet(String key) {
		return imageCache.get(key);
	}

	private synchronized void cachePut(String key, SoftReference<Drawable> value) {
		imageCache.put(key, value);
	}
}// class
