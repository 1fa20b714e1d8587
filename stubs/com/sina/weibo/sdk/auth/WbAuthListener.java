package com.sina.weibo.sdk.auth;

/** Stand-in for the Weibo SDK's listener of a login (sign-in is not rebuilt). */
public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
