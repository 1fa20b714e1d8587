/*
 * Models an ad response's content object: "ad_id" and "ad_type" as ints, the
 * "ad_ishiddeninnonwifi" flag, and the "ad_app_list" array, whose elements are built as
 * AdListItem. fromJSON and toJSON delegate to FromJSON.create and ToJSON.create in the same way
 * AdListItem does.
 */
package com.hj.function.guidle.model;

import com.hj.utils.jsonannotation.JSON;
import com.hj.utils.jsonannotation.JSONParsable;

import java.util.List;

public class BindInstallObject implements JSONParsable {

	@JSON.Value(key = "ad_type", type = JSON.Type.INT)
	public int adType;

	public int getAdId() {
		return adId;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public List<AdListItem> getAdList() {
		return adList;
	}

	public void setAdList(List<AdListItem> adList) {
		this.adList = adList;
	}

	public boolean isHideNoWifi() {
		return hideNoWifi;
	}

	public void setHideNoWifi(boolean hideNoWifi) {
		this.hideNoWifi = hideNoWifi;
	}

	@JSON.Value(key = "ad_id", type = JSON.Type.INT)
	public int adId;


	/**
	 * ParseAs tells the parser which class to build for each "ad_app_list" element, because the List's
	 * element type is erased at runtime.
	 */
	@JSON.ParseAs(AdListItem.class)
	@JSON.ValueCollection(key = "ad_app_list", of = JSON.Type.OBJ)
	public List<AdListItem> adList;

	/**
	 * The JSON key is "ad_ishiddeninnonwifi", while the field and its accessors use the name
	 * hideNoWifi.
	 */
	@JSON.Value(key = "ad_ishiddeninnonwifi", type = JSON.Type.BOOL)
	public boolean hideNoWifi;

	public static BindInstallObject fromJSON(String json) {
		return FromJSON.create(json, BindInstallObject.class);
	}

	public static String toJSON(Object obj) {
		return ToJSON.create(obj);
	}
}
