/*
 * Holds one entry of the ad_app_list array in an ad response. Each annotated field is read from
 * and written to the JSON key named in its annotation through FromJSON and ToJSON, and the getters
 * only read those fields. SpreadThread reads app_imageurl from each item to choose which ad images
 * to download.
 */
package com.hj.function.spread.model;

import com.hj.utils.jsonannotation.JSON;
import com.hj.utils.jsonannotation.JSONParsable;

public class AppListItem implements JSONParsable {
	@JSON.Value(key = "app_unique_id", type = JSON.Type.INT)
	public int app_unique_id;
	@JSON.Value(key = "app_name", type = JSON.Type.STRING)
	public String app_name;
	@JSON.Value(key = "app_title", type = JSON.Type.STRING)
	public String app_title;
	@JSON.Value(key = "app_imageurl", type = JSON.Type.STRING)
	public String app_imageurl;
	@JSON.Value(key = "app_filesize", type = JSON.Type.DOUBLE)
	public double app_filesize;

	/**
	 * Compared against the ACTIONTYPE constants below: 0 for no action, 1 to download an APK, 2 to
	 * open a URL.
	 */
	@JSON.Value(key = "app_actiontype", type = JSON.Type.INT)
	public int app_actiontype;

	public static final int ACTIONTYPE_NO_ACTION = 0;
	public static final int ACTIONTYPE_DOWNLOADAPK = 1;
	public static final int ACTIONTYPE_OPEN_URL = 2;

	@JSON.Value(key = "app_actionurl", type = JSON.Type.STRING)
	public String app_actionurl;
	@JSON.Value(key = "app_orderby", type = JSON.Type.INT)
	public int app_orderby;
	@JSON.Value(key = "app_iconurl", type = JSON.Type.STRING)
	public String app_iconurl;
	/**
	 * Boxed Long unlike the other numeric fields, so this can be null, and callers unboxing it
	 * must check first.
	 */
	@JSON.Value(key = "app_downnum", type = JSON.Type.LONG)
	public Long app_downnum;
	@JSON.Value(key = "app_summary", type = JSON.Type.STRING)
	public String app_summary;
	@JSON.Value(key = "app_scheme", type = JSON.Type.STRING)
	public String app_scheme;
	@JSON.Value(key = "package_name", type = JSON.Type.STRING)
	public String package_name;
	@JSON.Value(key = "app_slogan", type = JSON.Type.STRING)
	public String app_slogan;
	@JSON.Value(key = "app_frequency", type = JSON.Type.INT)
	public int app_frequency;
	@JSON.Value(key = "app_priority", type = JSON.Type.INT)
	public int app_priority;
	@JSON.Value(key = "app_id", type = JSON.Type.INT)
	public int app_id;

	/**
	 * @return the app_unique_id
	 */
	public int getApp_unique_id() {
		return app_unique_id;
	}

	/**
	 * @return the app_name
	 */
	public String getApp_name() {
		return app_name;
	}

	/**
	 * @return the app_title
	 */
	public String getApp_title() {
		return app_title;
	}

	/**
	 * @return the app_imageurl
	 */
	public String getApp_imageurl() {
		return app_imageurl;
	}

	/**
	 * @return the app_filesize
	 */
	public double getApp_filesize() {
		return app_filesize;
	}

	/**
	 * @return the app_actiontype
	 */
	public int getApp_actiontype() {
		return app_actiontype;
	}

	/**
	 * @return the app_actionurl
	 */
	public String getApp_actionurl() {
		return app_actionurl;
	}

	/**
	 * @return the app_orderby
	 */
	public int getApp_orderby() {
		return app_orderby;
	}

	/**
	 * @return the app_iconurl
	 */
	public String getApp_iconurl() {
		return app_iconurl;
	}

	/**
	 * @return the app_downnum
	 */
	public Long getApp_downnum() {
		return app_downnum;
	}

	public String getApp_summary() {
		return app_summary;
	}

	public String getApp_scheme() {
		return app_scheme;
	}

	public String getPackage_name() {
		return package_name;
	}

	/**
	 * @return the app_slogan
	 */
	public String getApp_slogan() {
		return app_slogan;
	}

	/**
	 * @return the app_frequency
	 */
	public int getApp_frequency() {
		return app_frequency;
	}

	/**
	 * @return the app_priority
	 */
	public int getApp_priority() {
		return app_priority;
	}

	/**
	 * @return the app_id
	 */
	public int getApp_id() {
		return app_id;
	}

	/**
	 * Delegates to FromJSON, which fills the annotated fields of a new AppListItem.
	 */
	public static AppListItem fromJSON(String json) {
		return FromJSON.create(json, AppListItem.class);
	}

	/**
	 * Accepts any object, not only AppListItem, and serializes it through ToJSON.
	 */
	public static String toJSON(Object obj) {
		return ToJSON.create(obj);
	}
}
