/*
 * Loads images for ImageViews on a background thread pool. Each load first checks an in-memory
 * cache keyed by URL; on a miss it fetches the bytes through HttpRequest.getInputStream, decodes
 * them, caches the drawable and can also write the bytes to a file. The drawable is then posted
 * back to the view. The view's tag must hold the URL being loaded, because the posted update is
 * applied only when the tag equals that URL. After release, new loads cannot be submitted, because
 * a shut-down executor rejects them.
 */
package com.quavivik.news.utils;

import com.quavivik.news.old.news.util.book.AppException;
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
     * Soft references let the garbage collector reclaim bitmaps under memory pressure. The map is
     * synchronized because worker threads write to it concurrently.
     */
    private Map<String, SoftReference<BitmapDrawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<BitmapDrawable>>());
    /**
     * A cached pool creates threads as needed, so many loads can run in parallel.
     */
    private ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * Returns null on a non-200 status or a network error, because the exception is printed and
     * swallowed. Closing the returned stream shuts down its HttpClient.
     */
    public InputStream getBitmapInputStream(String url) {
        InputStream is = null;
        try {
            is = HttpRequest.getInputStream(url);
        } catch (AppException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * 异步加载图片，加载完成前显示默认背景
     *
     * @param v 为哪个ImageView设置图片
     * @param url 图片地址
     * @param file 本地文件，到时候要保存到本地
     * @param defaultBg 当图片没有加载出来之前，ImageView所显示的
     */
    public void loadImageAsync(final ImageView v, final String url, final File file, int defaultBg) {
        // The default is shown at once on the caller's thread, before any background work starts.
        v.setBackgroundResource(defaultBg);

        pool.execute(new Runnable() {
            public void run() {

                // A cache hit skips both the network fetch and the file save.
                BitmapDrawable drawable = getCashImage(url);
                InputStream is = null;
                if (drawable == null) {
                    is = getBitmapInputStream(url);
                    if (is != null) {
                        byte[] data = StreamUtil.convertInputStream2Bytes(is);
                        Bitmap bit = BitmapFactory.decodeByteArray(data, 0, data.length);
                        drawable = new BitmapDrawable(bit);
                        imageCache.put(url, new SoftReference<BitmapDrawable>(drawable));
                        if (file != null) {
                            try {
                                FileUtils.saveFile(data, file);
                            } catch (AppException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                final BitmapDrawable finalDrawable = drawable;
                if (finalDrawable != null) {
                    // post runs the update on the view's UI thread, which is required because the
                    // view is touched from this worker thread otherwise.
                    v.post(new Runnable() {
                        public void run() {
                            // 只在 ImageView 仍对应该地址时设置图片
                            if (v.getTag().equals(url)) {
                                v.setBackgroundDrawable(finalDrawable);
                            }
                        }
                    });
                }
                // Closing this stream shuts down the HttpClient that HttpRequest opened for it.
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
     * A miss is reported both when there is no entry and when the garbage collector has cleared
     * the referent.
     */
    private BitmapDrawable getCashImage(String url) {
        BitmapDrawable img = null;
        if (imageCache.containsKey(url)) {
            SoftReference<BitmapDrawable> softReference = imageCache.get(url);
            img = softReference.get();
        }
        return img;
    }

    public void release() {
        imageCache.clear();
        // shutdownNow also interrupts loads that are still running.
        pool.shutdownNow();
    }

}
