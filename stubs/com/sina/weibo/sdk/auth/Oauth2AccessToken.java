/*
 * Stand-in for the Weibo SDK's token (sign-in services are not rebuilt).
 */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String mUid;
    private final String mToken;
    private final long mExpiresTime;

    public Oauth2AccessToken(String uid, String token, long expiresTime) {
        mUid = uid;
        mToken = token;
        mExpiresTime = expiresTime;
    }

    public boolean isSessionValid() {
        return mToken != null && !mToken.isEmpty() && mExpiresTime > System.currentTimeMillis();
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
