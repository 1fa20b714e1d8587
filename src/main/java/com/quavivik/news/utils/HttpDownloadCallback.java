/*
 * Holds four optional listeners for download events: a percent change, a cancellation, a known
 * total length, and a change in the downloaded length. The class only stores them, and each getter
 * returns null until its setter has been called.
 */
package com.quavivik.news.utils;

public class HttpDownloadCallback {
	public interface OnDownloadPercentChange {
		/**
		 * The percent is a whole number.
		 */
		void onPercentChange(int percent);
	}

	public interface OnDownloadCancel {
		void onCancel();
	}

	public interface OnDownloadFileLengthAvailable {
		/**
		 * The length is a long, so files larger than an int can hold still fit.
		 */
		void onFileLengthAvailable(long fileLength);
	}

	public interface OnDownloadedLengthChangeListener {
		/**
		 * Passes the running count of bytes downloaded so far.
		 */
		void onDownloadedLengthChange(long downloadLength);
	}

	private OnDownloadPercentChange onPercentChange;
	private OnDownloadCancel onCancel;
	private OnDownloadFileLengthAvailable onFileLengthAvailable;
	private OnDownloadedLengthChangeListener onDownloadedLengthChange;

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
