package com.sina.weibo.sdk.auth;

/** Stand-in for the Weibo SDK's token (sign-in is not rebuilt). */
public class Oauth2AccessToken {
    private String mUid = "";
    private String mToken = "";
    private long mExpiresTime;

    public boolean isSessionValid() {
        return mToken.length() > 0 && System.currentTimeMillis() < mExpiresTime;
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }
}
