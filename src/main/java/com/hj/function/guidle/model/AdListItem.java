/*
 * Holds one entry of an ad list as public fields, each bound by a JSON.Value annotation to a
 * response key and type, such as "app_imageurl" as a string or "app_actiontype" as an int, with a
 * getter and setter for each field. fromJSON passes a JSON string and this class to
 * FromJSON.create and returns its result, and toJSON hands any object to ToJSON.create.
 * BindInstallObject builds the elements of its "ad_app_list" as this class. SplashDownloadThread
 * reads the same keys from the first list element with org.json directly, plus "app_bgcolor" and
 * "app_duration", which have no field here.
 */
package com.hj.function.guidle.model;

import com.hj.utils.jsonannotation.JSON;
import com.hj.utils.jsonannotation.JSONParsable;

public class AdListItem implements JSONParsable {


	@JSON.Value(key = "app_imageurl", type = JSON.Type.STRING)
	public String appImageurl;

	@JSON.Value(key = "app_actionurl", type = JSON.Type.STRING)
	public String appActionurl;

	@JSON.Value(key = "advert_title", type = JSON.Type.STRING)
	public String advertTitle;

	public String getAppSummary() {
		return appSummary;
	}

	public void setAppSummary(String appSummary) {
		this.appSummary = appSummary;
	}

	@JSON.Value(key = "app_summary", type = JSON.Type.STRING)
	public String appSummary;

	
	
	public String getAdvertTitle() {
		return advertTitle;
	}

	public void setAdvertTitle(String advertTitle) {
		this.advertTitle = advertTitle;
	}

	@JSON.Value(key = "app_scheme", type = JSON.Type.STRING)
	public String appScheme;

	public String getAppScheme() {
		return appScheme;
	}

	public void setAppScheme(String appScheme) {
		this.appScheme = appScheme;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public boolean getAdExistappisdisplay() {
		return adExistappisdisplay;
	}

	public void setAdExistappisdisplay(boolean adExistappisdisplay) {
		this.adExistappisdisplay = adExistappisdisplay;
	}

	@JSON.Value(key = "package_name", type = JSON.Type.STRING)
	public String packageName;

	/**
	 * Mapped as JSON.Type.BOOL, so the getter is getAdExistappisdisplay rather than an is-prefixed
	 * name.
	 */
	@JSON.Value(key = "ad_existappisdisplay", type = JSON.Type.BOOL)
	public boolean adExistappisdisplay;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	@JSON.Value(key = "app_name", type = JSON.Type.STRING)
	public String appName;


	public int getAppActiontype() {
		return appActiontype;
	}

	public void setAppActiontype(int appActiontype) {
		this.appActiontype = appActiontype;
	}

	@JSON.Value(key = "app_actiontype", type = JSON.Type.INT)
	public int appActiontype;

	public String getAppActionurl() {
		return appActionurl;
	}

	public void setAppActionurl(String appActionurl) {
		this.appActionurl = appActionurl;
	}

	

	public String getAppImageurl() {
		return appImageurl;
	}

	public void setAppImageurl(String appImageurl) {
		this.appImageurl = appImageurl;
	}

	

	/**
	 * Works only on the fields that carry a JSON.Value annotation.
	 */
	public static AdListItem fromJSON(String json) {
		return FromJSON.create(json, AdListItem.class);
	}

	/**
	 * Accepts any object, not just an AdListItem, and returns whatever ToJSON.create produces for
	 * it.
	 */
	public static String toJSON(Object obj) {
		return ToJSON.create(obj);
	}
}
