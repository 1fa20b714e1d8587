/*
 * Runnable that saves one image at the lowest thread priority, using a fresh client's underlying
 * HttpClient and a temp file named localPath plus "detail".
 */
package com.quavivik.news.fragment.utils;

import com.loopj.android.http.AsyncHttpClient;

public class SaveImageTask implements Runnable{

    private String url;
    private String file;

    SaveImageTask(String remote, String localPath) {
        this.file = localPath;
        this.url = remote;
    }

    @Override
    public void run() {
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        ImageFile.saveImage(asyncHttpClient.getHttpClient(), url, file, "detail");
    }
}
