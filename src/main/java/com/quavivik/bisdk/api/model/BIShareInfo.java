/*
 * Holds a share event's platform and link, which are set only in the constructor and read through
 * the two getters.
 */
package com.quavivik.bisdk.api.model;

/**
 * 描述：分享事件的平台和链接
 */
public class BIShareInfo {

    private String mPlatform;

    private String mLink;

    public BIShareInfo(String platform, String link) {
        mPlatform = platform;
        mLink = link;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getLink() {
        return mLink;
    }
}
