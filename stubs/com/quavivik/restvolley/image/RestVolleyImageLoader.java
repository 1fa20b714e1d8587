/*
 * Stand-in for com.quavivik.restvolley.image.RestVolleyImageLoader (the maker's RestVolley
 * library, not served): loads images over the default engine through Volley's ImageLoader, with a
 * memory cache.
 */
package com.quavivik.restvolley.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.quavivik.restvolley.RestVolley;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RestVolleyImageLoader {

    private static final String FILE_SCHEME = "file://";

    private static final ExecutorService FILE_DECODER = Executors.newSingleThreadExecutor();

    private static RestVolleyImageLoader sInstance;

    private final ImageLoaderCompat mImageLoader;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private RestVolleyImageLoader(Context context) {
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        mImageLoader = new ImageLoaderCompat(RestVolley.getDefaultRequestEngine(context).getRequestQueue(),
                new ImageLoader.ImageCache() {
                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    public static synchronized RestVolleyImageLoader instance(Context context) {
        if (sInstance == null) {
            sInstance = new RestVolleyImageLoader(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Call on the main thread; the listener hears there.
     */
    public void loadImage(String url, ImageLoader.ImageListener listener) {
        mImageLoader.get(url, listener);
    }

    /**
     * Shows the image of a URL, or of a local file ("file://" and its path), in the view. Call on
     * the main thread.
     */
    public void displayImage(String uri, final ImageView imageView) {
        if (uri.startsWith(FILE_SCHEME)) {
            final String path = uri.substring(FILE_SCHEME.length());
            FILE_DECODER.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = BitmapFactory.decodeFile(path);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        } else {
            mImageLoader.get(uri, ImageLoader.getImageListener(imageView, 0, 0));
        }
    }
}
