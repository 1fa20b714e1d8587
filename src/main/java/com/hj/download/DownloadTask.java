package com.hj.download;

import java.io.Serializable;

/**
 * One app to download: its URL, its display name, and whether the user chose it.
 */
public class DownloadTask implements Serializable {

	private String downloadUrl;
	private String downloadName;
	private boolean downloadChoose;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDownloadName() {
		return downloadName;
	}

	public void setDownloadName(String downloadName) {
		this.downloadName = downloadName;
	}

	public boolean isDownloadChoose() {
		return downloadChoose;
	}

	public void setDownloadChoose(boolean downloadChoose) {
		this.downloadChoose = downloadChoose;
	}
}
