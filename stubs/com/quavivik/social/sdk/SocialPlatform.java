package com.quavivik.social.sdk;

/**
 * Stand-in for the maker's social SDK (not rebuilt): the third-party platforms the account code names, by value.
 */
public enum SocialPlatform {
    PLATFORM_SINA(1001), PLATFORM_QQ(1002), PLATFORM_WEIXIN(1003), PLATFORM_UNKNOWN(0);

    private final int value;

    SocialPlatform(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The platform of a value; PLATFORM_UNKNOWN for a value no platform has. */
    public static SocialPlatform valueOf(int value) {
        for (SocialPlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return PLATFORM_UNKNOWN;
    }
}
