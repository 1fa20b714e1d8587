/*
 * Gson upload record of device and environment data, adding identifiers, locale, capability flags,
 * location and extra data to BICommonData. After a9 the keys continue as aa, ab and so on through
 * aj, not a10. Primitive fields default to false or 0.0 when unset and are serialized with those
 * values. Accessors only read and write fields; Gson maps the JSON by the fields and their
 * annotations, not by these method names.
 */
package com.quavivik.journalbi.journal.model.upload;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BIExtraData;

/**
 * 描述：客户端数据上传数据模型（DeviceInfo+EnvironmentInfo）
 *
 */
public class BIClientData extends BICommonData {

    /**
     * IMSI
     */
    @SerializedName("a1")
    private String mIMSI;

    /**
     * Wifi Mac地址(String）
     */
    @SerializedName("a2")
    private String mWifiMac;

    /**
     * 硬件厂商（String）
     */
    @SerializedName("a3")
    private String mManufacturer;

    /**
     * 设备型号（String）
     */
    @SerializedName("a4")
    private String mModel;

    /**
     * 设置语言(String)
     */
    @SerializedName("a5")
    private String mLanguage;

    /**
     * 是否手机（boolean）
     */
    @SerializedName("a6")
    private boolean mIsMobileDevice;

    /**
     * 手机默认浏览器(String)
     */
    @SerializedName("a7")
    private String mDefaultBrowser;

    /**
     * 是否支持JAVA(boolean)
     */
    @SerializedName("a8")
    private boolean mIsJavaSupport;

    /**
     * flash版本号(String)
     */
    @SerializedName("a9")
    private String mFlashVersion;

    /**
     * 模块名称(String)
     */
    @SerializedName("aa")
    private String mModuleName;

    /**
     * IMEI (String)
     */
    @SerializedName("ab")
    private String mIMEI;

    /**
     * GPS (boolean)
     */
    @SerializedName("ac")
    private boolean mHaveGPS;

    /**
     * 蓝牙 (boolean)
     */
    @SerializedName("ad")
    private boolean mHaveBlueteeth;

    /**
     * Wifi (boolean)
     */
    @SerializedName("ae")
    private boolean mHaveWifi;

    /**
     * 陀螺仪 (boolean)
     */
    @SerializedName("af")
    private boolean mHaveGravity;

    /**
     * 当前手机所有位置纬度 (double)
     */
    @SerializedName("ag")
    private double mLatitude;

    /**
     * 当前手机所有位置经度 (double)
     */
    @SerializedName("ah")
    private double mLongitude;

    /**
     * 是否越狱 (boolean)
     */
    @SerializedName("ai")
    private boolean mIsJailBroken;

    /**
     * 扩展字段1
     */
    @SerializedName("aj")
    private BIExtraData mExtJson;

    /**
     * Serialized under "a1"; stays null until set.
     */
    public String getIMSI() {
        return mIMSI;
    }

    public void setIMSI(String IMSI) {
        mIMSI = IMSI;
    }

    public String getWifiMac() {
        return mWifiMac;
    }

    public void setWifiMac(String wifiMac) {
        mWifiMac = wifiMac;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public void setManufacturer(String manufacturer) {
        mManufacturer = manufacturer;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    /**
     * For booleans the getter carries an "is" prefix and the setter drops it; the JSON key is
     * still "a6".
     */
    public boolean isMobileDevice() {
        return mIsMobileDevice;
    }

    public void setMobileDevice(boolean mobileDevice) {
        mIsMobileDevice = mobileDevice;
    }

    public String getDefaultBrowser() {
        return mDefaultBrowser;
    }

    public void setDefaultBrowser(String defaultBrowser) {
        mDefaultBrowser = defaultBrowser;
    }

    public boolean isJavaSupport() {
        return mIsJavaSupport;
    }

    public void setJavaSupport(boolean javaSupport) {
        mIsJavaSupport = javaSupport;
    }

    public String getFlashVersion() {
        return mFlashVersion;
    }

    public void setFlashVersion(String flashVersion) {
        mFlashVersion = flashVersion;
    }

    /**
     * Serialized under "aa", the key that follows "a9".
     */
    public String getModuleName() {
        return mModuleName;
    }

    public void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }

    /**
     * Serialized under "ab", separate from the IMSI under "a1".
     */
    public String getIMEI() {
        return mIMEI;
    }

    public void setIMEI(String IMEI) {
        mIMEI = IMEI;
    }

    /**
     * Defaults to false when never set, so an unset flag and a real false look the same in the
     * JSON.
     */
    public boolean isHaveGPS() {
        return mHaveGPS;
    }

    public void setHaveGPS(boolean haveGPS) {
        mHaveGPS = haveGPS;
    }

    public boolean isHaveBlueteeth() {
        return mHaveBlueteeth;
    }

    public void setHaveBlueteeth(boolean haveBlueteeth) {
        mHaveBlueteeth = haveBlueteeth;
    }

    public boolean isHaveWifi() {
        return mHaveWifi;
    }

    public void setHaveWifi(boolean haveWifi) {
        mHaveWifi = haveWifi;
    }

    public boolean isHaveGravity() {
        return mHaveGravity;
    }

    public void setHaveGravity(boolean haveGravity) {
        mHaveGravity = haveGravity;
    }

    /**
     * Defaults to 0.0 when never set, so the JSON cannot tell an unset position from a real zero.
     */
    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    /**
     * Serialized under "ai"; defaults to false.
     */
    public boolean isJailBroken() {
        return mIsJailBroken;
    }

    public void setJailBroken(boolean jailBroken) {
        mIsJailBroken = jailBroken;
    }

    /**
     * Serialized under "aj" as a nested object; stays null unless set.
     */
    public BIExtraData getExtJson() {
        return mExtJson;
    }

    public void setExtJson(BIExtraData extJson) {
        mExtJson = extJson;
    }
}
