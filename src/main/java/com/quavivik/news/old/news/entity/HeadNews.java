/*
 * Bean for one headline item: content id plus image link, title and URL strings, set and read as
 * given; the id defaults to 0 and the strings to null.
 */
package com.quavivik.news.old.news.entity;

public class HeadNews {
	private long contentID;
	private String imageLink;
	private String imageTitle;
	private String imageUrl;

	public void setContentID(long c) {
		contentID = c;
	}

	public long getContentID() {
		return contentID;
	}

	public void setImageLink(String l) {
		imageLink = l;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageTitle(String t) {
		imageTitle = t;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public void setImageUrl(String u) {
		imageUrl = u;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
