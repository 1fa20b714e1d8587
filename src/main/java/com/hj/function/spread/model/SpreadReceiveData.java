/*
 * Top-level reply to the ad request: a status code, a message and a nested Content parsed from the
 * "content" key. SpreadThread treats status 0 with non-empty content as valid.
 */
package com.hj.function.spread.model;

import com.hj.utils.jsonannotation.JSON;
import com.hj.utils.jsonannotation.JSONParsable;

public class SpreadReceiveData implements JSONParsable{
	@JSON.Value(key = "status",type =JSON.Type.INT)
	public int status;
	@JSON.Value(key = "message",type =JSON.Type.STRING)
	public String message;
	@JSON.Value(key = "content",type =JSON.Type.OBJ)
	@JSON.ParseAs(Content.class)
	public Content content;
	
	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}  
	
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return the content
	 */
	public Content getContent() {
		return content;
	}
	
	public static SpreadReceiveData fromJSON(String json){
		return FromJSON.create(json, SpreadReceiveData.class);
	}
	
	public static String toJSON(Object obj){
		return ToJSON.create(obj);
	}
}
