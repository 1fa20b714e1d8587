/*
 * Top-level request body for the ad update: an action string plus a nested SubData. SpreadThread
 * fills the SubData with package, version, channel, user agent and last update time, then
 * serializes the whole object as the POST body.
 */
package com.hj.function.spread.model;

import com.hj.utils.jsonannotation.JSON;
import com.hj.utils.jsonannotation.JSONParsable;

public class SpreadSubmitData implements JSONParsable{
	public static final int ADVERT_TYPE_AD_WALL_BINNER=1; //"广告墙,Banner";
	public static final int ADVERT_TYPE_AD_WALL=2; //"广告墙";
	public static final int ADVERT_TYPE_AD_BOTTOM_BANNER=3; //" 页面底部Banner";
	public static final int ADVERT_TYPE_AD_INSERT=4; //"广告插屏";
	
	public static final int PLATFORM_ANDROID =1;
	public static final int PLATFORM_IOS =2;
	@JSON.Value(key = "action", type = JSON.Type.STRING)
	public String action ="appadvert";
	@JSON.Value(key = "data", type = JSON.Type.OBJ)
	@JSON.ParseAs(SubData.class)
	public SubData data=new SubData();
	
	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}  

	/**
	 * @return the data
	 */
	public SubData getData() {
		return data;
	}
	
	public void setData(SubData data){
		this.data=data;
	}
	
	public static SpreadSubmitData fromJSON(String json){
		return FromJSON.create(json, SpreadSubmitData.class);
	}
	
	public static String toJSON(Object obj){
		return ToJSON.create(obj);
	}
}
