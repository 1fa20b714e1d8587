/*
 * Plain holder for one app listing: name, icon, description, version and two URL strings, each
 * stored and returned by its own accessor without checks or conversion, and null until set.
 */
package com.quavivik.news.old.news.entity;

public class AppInfo {
	private String appName;
	private String appIcon;
	private String desc;
	private String ver;
	private String downUrl;
	private String linkUrl;

	public void setAppName(String n) {
		appName = n;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppIcon(String i) {
		appIcon = i;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setDesc(String d) {
		desc = d;
	}

	public String getDesc() {
		return desc;
	}

	public void setVer(String v) {
		ver = v;
	}

	public String getVer() {
		return ver;
	}

	public void setDownUrl(String d) {
		downUrl = d;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setLinkUrl(String l) {
		linkUrl = l;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
