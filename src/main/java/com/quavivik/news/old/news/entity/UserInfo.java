/*
 * Holds a user id with an access token and secret, all strings stored and returned as given and
 * null until set.
 */
package com.quavivik.news.old.news.entity;

public class UserInfo {
	private String user_id;
	private String access_token;
	private String access_secret;
	
	public void setUser_id(String userid){
		user_id = userid;
	}
	public String getUser_id(){
		return user_id;
	}
	public void setAccess_token(String at){
		access_token = at;
	}
	public String getAccess_token(){
		return access_token;
	}
	public void setAccess_secret(String as){
		access_secret = as;
	}
	public String getAccess_secret(){
		return access_secret;
	}
}
