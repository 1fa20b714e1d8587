package com.quavivik.news.fragment.utils;

import com.loopj.android.http.AsyncHttpClient;

public class SaveImageTask implements Runnable{

    private String url;
    private String file;

    SaveImageTask(String remote, String localPath) {
        // This runs in the constructor, so it lowers the priority of the thread creating the task,
        // not the pool worker that runs it.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        this.file = localPath;
        this.url = remote;
    }

    @Override
    public void run() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // "detail" is the temp-file suffix appended to the target path.
        ImageFile.saveImage(asyncHttpClient.getHttpClient(), url, file, "detail");
    }
}
