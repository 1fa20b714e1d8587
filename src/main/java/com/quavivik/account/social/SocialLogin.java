package com.quavivik.account.social;

import android.content.Context;

import com.quavivik.social.sdk.SocialPlatform;

/**
 * A login through one third-party platform; the result goes to the listener.
 */
public abstract class SocialLogin
{
    protected Context mContext;

    protected SocialPlatform mSocialPlatform;

    protected OnSocialLoginListener mOnSocialLoginListener;

    public SocialLogin(Context i_oContext, SocialPlatform i_eSocialPlatform, OnSocialLoginListener i_oListener)
    {
        mContext = i_oContext;
        mSocialPlatform = i_eSocialPlatform;
        mOnSocialLoginListener = i_oListener;
    }

    /**
     * Starts the login; false when it could not be started.
     */
    public abstract boolean login();
}
