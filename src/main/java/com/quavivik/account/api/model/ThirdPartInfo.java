/*
 * Maps between the login page's platform names and SocialPlatform values, and looks up the app's
 * key for a platform through SocialSDK. Only QQ, WeChat (PLATFORM_WEIXIN) and Weibo
 * (PLATFORM_SINA) are recognized, and for these three the two mappings are inverses of each other.
 */
package com.quavivik.account.api.model;

import android.content.Context;

import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.SocialSDK;

/** The third-party platforms by the names the login page uses ("qq", "wechat", "weibo") and by their values. */
public class ThirdPartInfo {
    public static final String QQ = "qq";
    public static final String WECHAT = "wechat";
    public static final String WEIBO = "weibo";

    public static String getPlatformName(int platformValue) {
        if (platformValue == SocialPlatform.PLATFORM_QQ.getValue()) {
            return QQ;
        } else if (platformValue == SocialPlatform.PLATFORM_WEIXIN.getValue()) {
            return WECHAT;
        } else if (platformValue == SocialPlatform.PLATFORM_SINA.getValue()) {
            return WEIBO;
        }
        // Any value other than the three yields an empty string, not null.
        return "";
    }

    public static int getValue(String platformName) {
        // equals is called on the constant, so a null name falls through to PLATFORM_UNKNOWN
        // instead of throwing; matching is case-sensitive, so "QQ" counts as unknown.
        if (QQ.equals(platformName)) {
            return SocialPlatform.PLATFORM_QQ.getValue();
        } else if (WECHAT.equals(platformName)) {
            return SocialPlatform.PLATFORM_WEIXIN.getValue();
        } else if (WEIBO.equals(platformName)) {
            return SocialPlatform.PLATFORM_SINA.getValue();
        }
        return SocialPlatform.PLATFORM_UNKNOWN.getValue();
    }

    /** The app's id at the platform, which the page passes on with the platform's token. */
    public static String getAppID(Context context, int platformValue) {
        if (platformValue == SocialPlatform.PLATFORM_QQ.getValue()) {
            return SocialSDK.getQQKey(context);
        } else if (platformValue == SocialPlatform.PLATFORM_WEIXIN.getValue()) {
            return SocialSDK.getWeixinKey(context);
        } else if (platformValue == SocialPlatform.PLATFORM_SINA.getValue()) {
            return SocialSDK.getWeiboKey(context);
        }
        // An unrecognized platform gets an empty id rather than a key.
        return "";
    }
}
