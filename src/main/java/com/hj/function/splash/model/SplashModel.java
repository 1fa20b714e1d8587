/*
 * Plain data holder for one splash advertisement, with no behaviour of its own. It carries where
 * the image lives (a storage path, a download path and an optional in-memory Bitmap). It carries
 * what a tap does (an int action type plus a URI, scheme and package name), the ad's id, type and
 * title, and display options such as hide-when-not-on-Wi-Fi, a duration, timer colours and a
 * background colour. Every field is private and has a public getter and setter that store values
 * without checks. There is no constructor, so unset object fields stay null, numbers zero and
 * booleans false.
 */
package com.hj.function.splash.model;

import android.graphics.Bitmap;

public class SplashModel {
    private String sdcardPath;
    private String downloadPath;
    /**
     * Only a reference is kept; nothing in this class decodes, copies or recycles the image.
     */
    private Bitmap bitmap;
    private int actionType;
    private String actionUri;
    private String packageName;
    /**
     * The accessors drop the field's leading "is": setExistappisdisplay writes it and
     * isExistappisdisplay reads it.
     */
    private boolean isExistappisdisplay;
    private String adId;
    private String adType;
    private String appScheme;
    private String advertTitle;

    public boolean isHideNoWifi() {
        return hideNoWifi;
    }

    public void setHideNoWifi(boolean hideNoWifi) {
        this.hideNoWifi = hideNoWifi;
    }

    /**
     * This field and the next few are declared below their accessors; Java allows this and their
     * position has no effect on how they start out.
     */
    private boolean hideNoWifi;

    public long getApp_duration() {
        return app_duration;
    }

    public void setApp_duration(long app_duration) {
        this.app_duration = app_duration;
    }

    /**
     * A plain long whose unit this class does not fix; the code that sets it and the code that
     * reads it must agree on it.
     */
    private long app_duration;

    public String getApp_timerTextColor() {
        return app_timerTextColor;
    }

    public void setApp_timerTextColor(String app_timerTextColor) {
        this.app_timerTextColor = app_timerTextColor;
    }

    /**
     * Colours are stored as raw strings and are not parsed or checked here.
     */
    private String app_timerTextColor;

    public String getApp_timerBgColor() {
        return app_timerBgColor;
    }

    /**
     * The parameter is spelled with a lower-case b, but it still writes app_timerBgColor.
     */
    public void setApp_timerBgColor(String app_timerbgColor) {
        this.app_timerBgColor = app_timerbgColor;
    }

    private String app_timerBgColor;

    public String getAdvertTitle() {
        return advertTitle;
    }

    public void setAdvertTitle(String advertTitle) {
        this.advertTitle = advertTitle;
    }

    public String getAppScheme() {
        return appScheme;
    }

    public void setAppScheme(String appScheme) {
        this.appScheme = appScheme;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isExistappisdisplay() {
        return isExistappisdisplay;
    }

    public void setExistappisdisplay(boolean isExistappisdisplay) {
        this.isExistappisdisplay = isExistappisdisplay;
    }

    public String getActionUri() {
        return actionUri;
    }

    public void setActionUri(String actionUri) {
        this.actionUri = actionUri;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getSdcardPath() {
        return sdcardPath;
    }

    public void setSdcardPath(String sdcardPath) {
        this.sdcardPath = sdcardPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }


    private String bgColor;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
