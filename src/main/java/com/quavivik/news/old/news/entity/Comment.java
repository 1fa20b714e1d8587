/*
 * Bean for one comment record: the commenter's id, name, IP, icon, award level and count, the
 * commented content id, the comment's own review id, its text, a date string and agree/oppose
 * counts. Every setter stores its argument as given and every getter returns it; numbers default
 * to 0 and strings to null until set.
 */
package com.quavivik.news.old.news.entity;

public class Comment {
	private long userID;
	private int agreeNum;
	private String dateAdded;
	private String userName;
	private long contentID;
	private String userIP;
	private int awardLevel;
	private String userIcon;
	private int opposeNum;
	private int awardCount;
	private long reviewID;
	private String comments;
	
	public void setUserID(long id){
		userID = id;
	}
	public long getUserID(){
		return userID;
	}
	/**
	 * Agree and oppose counts are separate fields; nothing here keeps them non-negative or in step
	 * with each other.
	 */
	public void setAgreeNum(int num){
		agreeNum = num;
	}
	public int getAgreeNum(){
		return agreeNum;
	}
	public void setDateAdded(String date){
		dateAdded = date;
	}
	public String getDateAdded(){
		return dateAdded;
	}
	public void setUserName(String name){
		userName = name;
	}
	public String getUserName(){
		return userName;
	}
	public void setContentID(long id){
		contentID = id;
	}
	public long getContentID(){
		return contentID;
	}
	public void setUserIP(String ip){
		userIP = ip;
	}
	public String getUserIP(){
		return userIP;
	}
	public void setAwardLevel(int l){
		awardLevel = l;
	}
	public int getAwardLevel(){
		return awardLevel;
	}
	public void setUserIcon(String icon){
		userIcon = icon;
	}
	public String getUserIcon(){
		return userIcon;
	}
	public void setOpposeNum(int num){
		opposeNum = num;
	}
	public int getOpposeNum(){
		return opposeNum;
	}
	public void setAwardCount(int count){
		awardCount = count;
	}
	public int getAwardCount(){
		return awardCount;
	}
	public void setReviewID(long id){
		reviewID = id;
	}
	public long getReviewID(){
		return reviewID;
	}
	public void setComments(String c){
		comments = c;
	}
	public String getComments(){
		return comments;
	}
}
