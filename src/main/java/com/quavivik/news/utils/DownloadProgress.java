package com.quavivik.news.utils;

/**
 * The state of a file download: status (0 running, 1 paused, 2 done, 3 cancelled, 4 failed),
 * progress in percent, the file and its address.
 */
public class DownloadProgress {
    public int status;
    public float progress;
    public String fileName;
    public String url;
}
