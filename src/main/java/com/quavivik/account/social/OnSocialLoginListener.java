package com.quavivik.account.social;

/**
 * The end of a third-party login.
 */
public interface OnSocialLoginListener
{
    void onSuccess(SocialLoginInfo i_oLoginInfo);

    void onFail(String i_sErrorMsg);

    void onCancel();
}
