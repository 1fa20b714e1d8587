/*
 * Pairs a category id with its list of NewsEntity items; until set, the id is 0 and the list is an
 * empty ArrayList, and setNewsList stores the given reference itself, null included.
 */
package com.quavivik.news.old.news.entity;

import java.util.ArrayList;
import java.util.List;

public class CateIdAndListDataHolder {
	private int cateID = 0;
	private List<NewsEntity> list = new ArrayList<NewsEntity>();

	public void setCateID(int c) {
		cateID = c;
	}

	public int getCateID() {
		return cateID;
	}

	public void setNewsList(List<NewsEntity> list) {
		this.list = list;
	}

	public List<NewsEntity> getNewsList() {
		return list;
	}
}
