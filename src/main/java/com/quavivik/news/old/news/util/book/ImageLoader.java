/*
 * Loads images for ImageViews on a cached thread pool, first from an in-memory map of soft
 * references and otherwise by downloading through HttpUtil, decoding, caching and optionally
 * saving the bytes. The result is posted to the view and applied only while the view's tag still
 * equals the URL, so callers set the tag first. release empties the cache and stops the pool,
 * after which no new loads can be queued.
 */
package com.quavivik.news.old.news.util.book;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	/**
	 * Soft references let the garbage collector drop bitmaps under memory pressure, so a URL that
	 * was loaded before may miss the cache later.
	 */
	private Map<String, SoftReference<BitmapDrawable>> imageCache;
	private ExecutorService pool;

	public ImageLoader() {
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<BitmapDrawable>>());
		pool = Executors.newCachedThreadPool();
	}

	/**
	 * Returns null when the request fails, and the loader then skips decoding.
	 */
	public InputStream getBitmapInputStream(String url) {
		InputStream is = null;
		try {
			is = HttpUtil.getInputStream(url);
		} catch (AppException e) {
			e.printStackTrace();
		}
		return is;
	}

	public void loadImageAsync(final ImageView v, final String url,
			final File file, final int defaultBg) {
		// The placeholder is set at once on the calling thread, before the background work starts.
		v.setBackgroundResource(defaultBg);
		pool.execute(new Runnable() {
			public void run() {
				BitmapDrawable drawable = getCashImage(url);
				InputStream is = null;
				if (drawable == null) {
					is = getBitmapInputStream(url);
					if (is != null) {
						byte[] data = StreamUtil.convertInputStream2Bytes(is);
						Bitmap bit = BitmapFactory.decodeByteArray(data, 0,
								data.length);
						drawable = new BitmapDrawable(bit);
						imageCache.put(url, new SoftReference<BitmapDrawable>(
								drawable));
						if (file != null) {
							try {
								FileUtil.saveFile(data, file);
							} catch (AppException e) {
								e.printStackTrace();
							}
						}
					}
				}

				final BitmapDrawable finalDrawable = drawable;
				if (finalDrawable != null)
				{
					v.post(new Runnable() {
						public void run() {
							// only apply if the view still shows this url
							if (url.equals(v.getTag())) {
								v.setBackgroundDrawable(finalDrawable);
							}
						}
					});
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Returns null when the URL was never cached or its drawable has been collected.
	 */
	private BitmapDrawable getCashImage(String url) {
		BitmapDrawable d = null;
		if (imageCache.containsKey(url)) {
			SoftReference<BitmapDrawable> sr = imageCache.get(url);
			d = sr.get();
		}
		return d;
	}

	public void release() {
		imageCache.clear();
		pool.shutdownNow();
	}
}
