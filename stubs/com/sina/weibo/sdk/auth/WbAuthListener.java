/*
 * Stand-in for the Weibo SDK's authorization listener (sign-in services are not rebuilt).
 */
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
