/*
 * Carries common context values (app key, OS and app version, device, resolution, network, user,
 * carrier code, channel and time), with one getter and setter per field and no validation. Gson's
 * SerializedName annotations give each field a short JSON key, c0 through c9 then ca and cb, so
 * the wire names do not depend on the Java field names. Renaming a field leaves the JSON
 * unchanged, but changing an annotation value changes the key that is written and read.
 */
package com.quavivik.bisdk.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BICommonData implements Serializable {

	/**
	 * appKEY
	 */
	@SerializedName("c0")
	private String mAppKey;

	/**
	 * 操作系统版本
	 */
	@SerializedName("c1")
	private String mOSVersion;

	/**
	 * 设备ID
	 */
	@SerializedName("c2")
	private String mDeviceID;

	/**
	 * 客户端分辨率
	 */
	@SerializedName("c3")
	private String mResolution;

	/**
	 * 设备名称
	 */
	@SerializedName("c4")
	private String mDeviceName;

	/**
	 * app版本
	 */
	@SerializedName("c5")
	private String mVersion;

	/**
	 * 网络状态
	 */
	@SerializedName("c6")
	private String mNetwork;

	/**
	 * 用户ID
	 */
	@SerializedName("c7")
	private String mUserID;

	/**
	 * 事件发生时间
	 */
	@SerializedName("c8")
	private String mTime;

	/**
	 * 运营商编码
	 */
	@SerializedName("c9")
	private String mMCCMNC;

	/**
	 * 渠道号
	 */
	@SerializedName("ca")
	private String mChannel;

	/**
	 * 时间戳
	 */
	@SerializedName("cb")
	private long mTimestamp;

	public String getAppKey() {
		return mAppKey;
	}

	public void setAppKey(String appKey) {
		mAppKey = appKey;
	}

	public String getOSVersion() {
		return mOSVersion;
	}

	public void setOSVersion(String OSVersion) {
		mOSVersion = OSVersion;
	}

	public String getDeviceID() {
		return mDeviceID;
	}

	public void setDeviceID(String deviceID) {
		mDeviceID = deviceID;
	}

	public String getResolution() {
		return mResolution;
	}

	public void setResolution(String resolution) {
		mResolution = resolution;
	}

	public String getDeviceName() {
		return mDeviceName;
	}

	public void setDeviceName(String deviceName) {
		mDeviceName = deviceName;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String version) {
		mVersion = version;
	}

	public String getNetwork() {
		return mNetwork;
	}

	public void setNetwork(String network) {
		mNetwork = network;
	}

	public String getUserID() {
		return mUserID;
	}

	public void setUserID(String userID) {
		mUserID = userID;
	}

	/**
	 * Time is kept as a String here while the separate timestamp field holds a long; the two are
	 * set independently.
	 */
	public String getTime() {
		return mTime;
	}

	public void setTime(String time) {
		mTime = time;
	}

	public String getMCCMNC() {
		return mMCCMNC;
	}

	public void setMCCMNC(String MCCMNC) {
		mMCCMNC = MCCMNC;
	}

	public String getChannel() {
		return mChannel;
	}

	public void setChannel(String channel) {
		mChannel = channel;
	}

	/**
	 * A primitive long, so an object that never had setTimestamp called reports 0 rather than
	 * null, unlike the String fields.
	 */
	public long getTimestamp() {
		return mTimestamp;
	}

	public void setTimestamp(long timestamp) {
		mTimestamp = timestamp;
	}
}
