/*
 * Stand-in for com.quavivik.restvolley.download.RestVolleyDownload (the maker's RestVolley
 * library, not served): downloads a URL to a file with the default engine's OkHttp 2 client.
 */
package com.quavivik.restvolley.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavivik.restvolley.RestVolley;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RestVolleyDownload {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context mContext;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private String mUrl;

    /**
     * Hears one download, on the main thread: start, progress as bytes arrive, then success or
     * failure (httpCode 0 when no answer came).
     */
    public interface OnDownloadListener {
        void onDownloadStart(String url);

        void onDownloadSuccess(String url, File file, int httpCode, Headers headers);

        void onDownloadFailure(String url, Exception e, int httpCode, Headers headers);

        void onDownloadProgress(String url, long downloadBytes, long contentLength, File file, int httpCode,
                                Headers headers);
    }

    public RestVolleyDownload(Context context) {
        mContext = context;
    }

    public RestVolleyDownload url(String url) {
        mUrl = url;
        return this;
    }

    /**
     * Downloads in the background into savePath, replacing what is there; a non-2xx answer is a
     * failure and leaves no file.
     */
    public void download(final String savePath, final OnDownloadListener listener) {
        final String url = mUrl;
        final OkHttpClient client = RestVolley.getDefaultRequestEngine(mContext).okHttpClient;
        final File file = new File(savePath);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStart(url);
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                Headers headers = null;
                try {
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    code = response.code();
                    headers = response.headers();
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("HTTP " + code + " for " + url);
                    }
                    save(url, response, file, listener);
                    final int httpCode = code;
                    final Headers responseHeaders = headers;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(url, file, httpCode, responseHeaders);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    file.delete();
                    final int httpCode = code;
                    final Headers responseHeaders = headers;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailure(url, e, httpCode, responseHeaders);
                        }
                    });
                }
            }
        });
    }

    private void save(final String url, final Response response, final File file, final OnDownloadListener listener)
            throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        final long contentLength = response.body().contentLength();
        long total = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
                total += count;
                final long downloaded = total;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadProgress(url, downloaded, contentLength, file, response.code(),
                                response.headers());
                    }
                });
            }
        }
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
