/*
 * Starts a QQ login from an activity. It restores the open ID, access token and expiry that
 * QQLoginListener saved on a previous success into the shared Tencent object, then launches the
 * SDK login with the configured scope; the outcome arrives later on a new QQLoginListener wrapping
 * the listener given here.
 */
package com.quavivik.account.social;

import android.app.Activity;
import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.SocialSDK;
import com.tencent.tauth.Tencent;

/**
 * 
 * QQ登录
 *
 */
public class QQLogin extends SocialLogin
{
    public static final String PREF_KEY_QQ_OPEN_ID = "pref_key_qq_open_id";
    public static final String PREF_KEY_QQ_TOKEN = "pref_key_qq_token";
    public static final  String PREF_KEY_QQ_EXPIRE = "pref_key_qq_expire";
    public QQLogin(Context i_oContext, OnSocialLoginListener i_oListener)
    {
        super(i_oContext, SocialPlatform.PLATFORM_QQ, i_oListener);
    }
    
    @Override
    public boolean login()
    {
        Tencent oTencet = SocialSDK.getTencent(mContext);

        PreferenceHelper prefs = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext());
        String openID = prefs.getString(PREF_KEY_QQ_OPEN_ID,"");
        String accessToken = prefs.getString(PREF_KEY_QQ_TOKEN,"");
        // With nothing saved, an empty ID and token and an expiry of "0" are set.
        String expireIn = prefs.getString(PREF_KEY_QQ_EXPIRE, "0");
        oTencet.setOpenId(openID);
        oTencet.setAccessToken(accessToken,expireIn);
        String scope = SocialSDK.getQQScope(mContext);
        // mContext must be an Activity, otherwise this cast throws ClassCastException; login()
        // returns true regardless of what the SDK does next.
        oTencet.login((Activity) mContext, scope, new QQLoginListener(mContext, mOnSocialLoginListener));

        return true;
    }
}
