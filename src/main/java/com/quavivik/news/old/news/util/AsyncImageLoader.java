package com.quavivik.news.old.news.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Loads pictures off the UI thread and keeps them softly by key. A key is the picture's URL, or the
 * URL with "|" and a tag after it (the part from the last "|" on is not fetched).
 */
public class AsyncImageLoader {
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * Returns the cached drawable at once, or null after starting a download whose result (null on
	 * failure) reaches the callback on the calling thread.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		SoftReference<Drawable> softReference;
		synchronized (imageCache) {
			softReference = imageCache.get(imageUrl);
		}
		if (softReference != null && softReference.get() != null) {
			return softReference.get();
		}
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		new Thread() {
			public void run() {
				int tag = imageUrl.lastIndexOf('|');
				Drawable drawable = DataProcessing.loadImageFromUrl(tag < 0 ? imageUrl : imageUrl.substring(0, tag));
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}.start();
		return null;
	}
}
