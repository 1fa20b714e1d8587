/*
 * Bean for one article's full content: ids, category values, post type, and strings for media URL,
 * title, update time, body and tags. The string fields start as "" rather than null, so their
 * getters return an empty string until set, and numeric fields start at 0. Setters store values as
 * given, so passing null still makes a getter return null.
 */
package com.quavivik.news.old.news.entity;

public class NewsContent {
	private long contentID;
	private String mediaUrl = "";
	private String title = "";
	private int langsCate;
	private String lastUpdateTime = "";
	private int langsParentCate;
	private int postType;
	private String content = "";
	private String tags = "";

	public void setTags(String t) {
		tags = t;
	}

	public String getTags() {
		return tags;
	}

	public void setPostType(int p) {
		postType = p;
	}

	public int getPostType() {
		return postType;
	}

	public void setLangsParentCate(int l) {
		langsParentCate = l;
	}

	public int getLangsParentCate() {
		return langsParentCate;
	}

	public void setLastUpdateTime(String l) {
		lastUpdateTime = l;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLangsCate(int l) {
		langsCate = l;
	}

	public int getLangsCate() {
		return langsCate;
	}

	public void setContent(String c) {
		content = c;
	}

	public String getContent() {
		return content;
	}

	public void setMediaUrl(String m) {
		mediaUrl = m;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setTitle(String t) {
		title = t;
	}

	public String getTitle() {
		return title;
	}

	public void setContentID(long c) {
		contentID = c;
	}

	public long getContentID() {
		return contentID;
	}
}
