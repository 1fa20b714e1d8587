/*
 * Collects the alias, tags and registration fields through setters and turns them into a JSON
 * object in toString; tags are kept as an array split from one joined string.
 */
package com.quavivik.pushsdk.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What AliasReport posts about this device: its alias, tags and push registration.
 */
public class AliasSetReport {

	public enum OsType {
		MIUI, ANDROID
	}

	private String alias;
	private String appId;
	private String deviceId;
	private OsType osType;
	/**
	 * Starts empty so toString has an array to walk before setTags is called.
	 */
	private String[] tags = new String[0];
	private String registerId;
	private String reportType;
	private String token;

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setOsType(OsType osType) {
		this.osType = osType;
	}

	/**
	 * @param tags the tags joined by separator
	 */
	public void setTags(String tags, String separator) {
		// TextUtils.split treats separator as a regular expression; for example "a,b" with ","
		// gives ["a", "b"], while null or empty text gives no tags.
		this.tags = TextUtils.isEmpty(tags) ? new String[0] : TextUtils.split(tags, separator);
	}

	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * @return the report as JSON; null fields are left out
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("alias", alias);
			json.put("app_id", appId);
			json.put("device_id", deviceId);
			json.put("os_type", osType == null ? null : osType.name());
			JSONArray array = new JSONArray();
			for (String tag : tags) {
				array.put(tag);
			}
			// The tags key is always written, as [] when there are no tags, unlike the null fields
			// that put drops.
			json.put("tags", array);
			json.put("register_id", registerId);
			json.put("report_type", reportType);
			json.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
