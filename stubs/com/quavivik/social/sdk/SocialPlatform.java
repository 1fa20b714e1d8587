/*
 * Stand-in for the social SDK's platforms (com.quavivik.social is a sign-in service, not rebuilt): the values
 * the sign-in service knows the third parties by (Weibo is 1001, as SSOUtil sends it). A value of no platform
 * is PLATFORM_NONE.
 */
package com.quavivik.social.sdk;

public enum SocialPlatform {
    PLATFORM_NONE(0),
    PLATFORM_SINA(1001),
    PLATFORM_QQ(1002),
    PLATFORM_WEIXIN(1003);

    private final int mValue;

    SocialPlatform(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static SocialPlatform valueOf(int value) {
        for (SocialPlatform platform : values()) {
            if (platform.mValue == value) {
                return platform;
            }
        }
        return PLATFORM_NONE;
    }
}
