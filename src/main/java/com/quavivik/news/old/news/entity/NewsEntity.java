/*
 * Bean for one article list entry; being Serializable, it can be passed as a Serializable extra or
 * written to an object stream. Setters store values as given, except setTitle, which strips a
 * markup entity, and setIsRead, which only ever sets the read flag.
 */
package com.quavivik.news.old.news.entity;

import java.io.Serializable;

public class NewsEntity implements Serializable{
	/**
	 * The fixed id keeps earlier serialized objects readable after compatible field changes;
	 * changing it makes those objects fail to deserialize.
	 */
	private static final long serialVersionUID = -9071227112500266339L;
	private long contentID;
	private int topicID;
	private String title;
	private String lastUpdateTime;
	private String autoSummary;
	private String auditorName;
	private String iconUrl;
	private int langsCate;
	private int langsParentCate;
	private String appList;
	private String tags;
	/**
	 * Starts false, and nothing in this class clears it once setIsRead has run.
	 */
	private boolean isRead = false;
	
	public void setIsRead() {
		isRead = true;
	}
	
	public boolean getIsRead() {
		return isRead;
	}
	
	public void setTags(String t){
		tags = t;
	}
	public String getTags(){
		return tags;
	}
	public void setAppList(String a){
		appList = a;
	}
	public String getAppList(){
		return appList;
	}
	public void setLangsParentCate(int l){
		langsParentCate = l;
	}
	public int getLangsParentCate(){
		return langsParentCate;
	}
	public void setLangsCate(int l){
		langsCate = l;
	}
	public int getLangsCate(){
		return langsCate;
	}
	public void setContentID(long c){
		contentID = c;
	}
	public long getContentID(){
		return contentID;
	}
	public void setTopicID(int t){
		topicID = t;
	}
	public int getTopicID(){
		return topicID;
	}
	public void setAuditorName(String e){
		auditorName = e;
	}
	public String getAuditorName(){
		return auditorName;
	}
	public void setIconUrl(String i){
		iconUrl = i;
	}
	public String getIconUrl(){
		return iconUrl;
	}
	public void setTitle(String t){
		// Removes every "&bull;" entity from the title. A null title throws NullPointerException
		// here.
		title = t.replace("&bull;", "");
	}
	public String getTitle(){
		return title;
	}
	public void setAutoSummary(String a){
		autoSummary = a;
	}
	public String getAutoSummary(){
		return autoSummary;
	}
	public void setLastUpdateTime(String l){
		lastUpdateTime = l;
	}
	public String getLastUpdateTime(){
		return lastUpdateTime;
	}
}
