/*
 * Bean for one saved-article record: content id, collection id, title and date string, all set and
 * read without checks; the ids default to 0 and the strings to null.
 */
package com.quavivik.news.old.news.entity;

public class Collect {
	private long contentID;
	private String dateAdded;
	private String title;
	private long collectionID;
	
	public void setContentID(long c){
		contentID = c;
	}
	public long getContentID(){
		return contentID;
	}
	public void setDateAdded(String d){
		dateAdded = d;
	}
	public String getDateAdded(){
		return dateAdded;
	}
	public void setTitle(String t){
		title = t;
	}
	public String getTitle(){
		return title;
	}
	public void setCollectionID(long c){
		collectionID = c;
	}
	public long getCollectionID(){
		return collectionID;
	}

}
