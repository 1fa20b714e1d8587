package com.hj.function.spread.model;

import com.hj.utils.jsonannotation.JSON;
import com.hj.utils.jsonannotation.JSONParsable;

/**
 * Request fields sent under "data". SpreadThread fills channel, version, package name, time stamp
 * and app info before posting.
 */
public class SubData implements JSONParsable{

    public static final int ADVERT_TYPE_AD_WALL_BINNER=1; //"广告墙,Banner";
	public static final int ADVERT_TYPE_AD_WALL=2; //"广告墙";
	public static final int ADVERT_TYPE_AD_BOTTOM_BANNER=3; //" 页面底部Banner";
	public static final int ADVERT_TYPE_AD_INSERT=4; //"广告插屏";
	
	public static final int PLATFORM_ANDROID =1;
	public static final int PLATFORM_IOS =2;
	//"应用包名,传送的apk包名."
	@JSON.Value(key = "package_name", type = JSON.Type.STRING)
	public String package_name;
	/**
	 *	 
	 *  平台:
	 *  1: Android
	 *  2: IOS
	 */
	@JSON.Value(key = "platform",type =JSON.Type.INT)
	public int platform = PLATFORM_ANDROID;
	@JSON.Value(key = "app_info",type =JSON.Type.STRING)
	public String app_info; // Android : User-Agent
	@JSON.Value(key = "advert_type",type =JSON.Type.INT)
	public int advert_type=ADVERT_TYPE_AD_INSERT;  //广告类型:
	@JSON.Value(key = "time_stamp",type =JSON.Type.STRING)
	public String time_stamp; // 最后更新广告时间
    @JSON.Value(key = "version",type =JSON.Type.STRING)
    public String version; // client version
    @JSON.Value(key = "channel",type =JSON.Type.STRING)
	public String channel;
    
	/**
	 * @return the package_name
	 */
	public String getPackage_name() {
		return package_name;
	}


	/**
	 * @param package_name the package_name to set
	 */
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}


	/**
	 * @return the app_info
	 */
	public String getApp_info() {
		return app_info;
	}


	/**
	 * @param app_info the app_info to set
	 */
	public void setApp_info(String app_info) {
		this.app_info = app_info;
	}


	/**
	 * @return the platform
	 */
	public int getPlatform() {
		return platform;
	}


	/**
	 * @return the advert_type
	 */
	public int getAdvert_type() {
		return advert_type;
	}


	/**
	 * @return the time_stamp
	 */
	public String getTime_stamp() {
		return time_stamp;
	}


	/**
	 * @param time_stamp the time_stamp to set
	 */
	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}
	
	public void setVersion(String version){
	this.version=version;
	}
	
	public void setChannel(String channel){
	this.channel=channel;
	}


	public static SubData fromJSON(String json) {
		return FromJSON.create(json, SubData.class);
	}

	public static String toJSON(Object obj) {
		return ToJSON.create(obj);
	}
}
