package com.quavivik.account.html5.model;

import com.google.gson.annotations.SerializedName;

/**
 * The page's request for a third-party login: {"platform": "qq" | "wechat" | "weibo"}.
 */
public class SocialInfo
{
    @SerializedName("platform")
    private String mPlatform;

    public String getPlatform()
    {
        return mPlatform;
    }
}
