/*
 * Holds up to four listeners for download events: cancel, total length available, percent change
 * and downloaded-length change. A caller sets only the ones it needs, as DownloadTask sets just
 * the percent listener. Unset listeners stay null, so their getters return null.
 */
package com.quavivik.news.old.news.util.book;

public class HttpDownloadCallback {
    /**
     * Receives a downloaded length as a long.
     */
    public interface OnDownloadedLengthChangeListener {
        public void onDownloadedLengthChange(long length);
    }

    /**
     * Receives the file length as a long.
     */
    public interface OnDownloadFileLengthAvailable {
        public void onFileLengthAvailable(long length);
    }

    /**
     * Receives progress as an int percent, which DownloadTask passes straight to a ProgressBar.
     */
    public interface OnDownloadPercentChange {
        public void onPercentChange(int percent);
    }

    /**
     * Called with no arguments to signal a cancel.
     */
    public interface OnDownloadCancel {
        public void onCancel();
    }

    private OnDownloadCancel onCancel;
    private OnDownloadFileLengthAvailable onFileLengthAvailable;
    private OnDownloadPercentChange onPercentChange;
    private OnDownloadedLengthChangeListener onDownloadedLengthChange;

    public HttpDownloadCallback() {
        super();
    }

    public OnDownloadPercentChange getOnPercentChange() {
        return onPercentChange;
    }

    public void setOnPercentChange(OnDownloadPercentChange onPercentChange) {
        this.onPercentChange = onPercentChange;
    }

    public OnDownloadCancel getOnCancel() {
        return onCancel;
    }

    public void setOnCancel(OnDownloadCancel onCancel) {
        this.onCancel = onCancel;
    }

    public OnDownloadFileLengthAvailable getOnFileLengthAvailable() {
        return onFileLengthAvailable;
    }

    public void setOnFileLengthAvailable(OnDownloadFileLengthAvailable onFileLengthAvailable) {
        this.onFileLengthAvailable = onFileLengthAvailable;
    }

    public OnDownloadedLengthChangeListener getOnDownloadedLengthChange() {
        return onDownloadedLengthChange;
    }

    public void setOnDownloadedLengthChange(OnDownloadedLengthChangeListener onDownloadedLengthChange) {
        this.onDownloadedLengthChange = onDownloadedLengthChange;
    }

}
