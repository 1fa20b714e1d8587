package com.quavivik.account.social;

/**
 * What a third-party login hands back: the user's id and tokens at the platform, and the platform's
 * value (SocialPlatform).
 */
public class SocialLoginInfo
{
    public String openID;

    public String accessToken;

    public String refreshToken;

    public String expiresIn;

    public int platformValue;

    @Override
    public String toString()
    {
        return "SocialLoginInfo{openID=" + openID + ", accessToken=" + accessToken + ", refreshToken=" + refreshToken
                + ", expiresIn=" + expiresIn + ", platformValue=" + platformValue + "}";
    }
}
