/*
 * Bean for one topic: id, title, icon URL, active flag, date string, article count, type, language
 * and alias, each stored and returned as given with no checks. Numeric fields default to 0,
 * isActive to false and strings to null until set.
 */
package com.quavivik.news.old.news.entity;

public class Topic {
	private int topicID;
	private String topicTitle;
	private String iconUrl;
	private boolean isActive;
	private String dateAdded;
	private int articleCount;
	private int type;
	private String langs;
	private String alias;

	public void setTopicID(int t) {
		topicID = t;
	}

	public int getTopicID() {
		return topicID;
	}

	public void setTopicTitle(String t) {
		topicTitle = t;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setIconUrl(String i) {
		iconUrl = i;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIsActive(boolean i) {
		isActive = i;
	}

	public boolean getIsActive() {
		return isActive;
	}

	public void setDateAdded(String d) {
		dateAdded = d;
	}

	public String getDateAdded() {
		return dateAdded;
	}

	public void setArticleCount(int a) {
		articleCount = a;
	}

	public int getArticleCount() {
		return articleCount;
	}

	public void setType(int t) {
		type = t;
	}

	public int getType() {
		return type;
	}

	public void setLangs(String l) {
		langs = l;
	}

	public String getLangs() {
		return langs;
	}

	public void setAlias(String a) {
		alias = a;
	}

	public String getAlias() {
		return alias;
	}
}
