/*
 * Runs Weibo SSO authorization for an activity and converts the resulting token into the shared
 * SocialLoginInfo form. The SsoHandler is created in the constructor and exposed through
 * getSsoHandler(); login() starts authorize with a listener that, for a valid session, saves the
 * UID and token through SSOUtil and reports success, and otherwise reports failure or cancellation
 * to the same listener.
 */
package com.quavivik.account.social;

import android.app.Activity;
import android.content.Context;

import com.quavivik.account.utils.SSOUtil;
import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.SocialSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.concurrent.TimeUnit;

/**
 * 
 * 微博登录
 *
 */
public class WeiboLogin extends SocialLogin
{
    
    private SsoHandler mSsoHandler;
    
    public WeiboLogin(Context i_oContext, OnSocialLoginListener i_oListener)
    {
        super(i_oContext, SocialPlatform.PLATFORM_SINA, i_oListener);
        
        // SDK setup runs before the handler is built; the cast below throws ClassCastException for
        // a context that is not an Activity.
        SocialSDK.initIfNecessity();
        
        mSsoHandler = new SsoHandler((Activity)i_oContext);
    }

    public SsoHandler getSsoHandler()
    {
        return mSsoHandler;
    }

    @Override
    public boolean login()
    {
        mSsoHandler.authorize(new WbAuthListener()
        {
            
            @Override
            public void onSuccess(Oauth2AccessToken i_oAccessToken)
            {
                // With an invalid session the listener is told of a failure.
                if (i_oAccessToken.isSessionValid())
                {

                    String sOpenId = i_oAccessToken.getUid();
                    String sToken = i_oAccessToken.getToken();
                    // The absolute expiry time in milliseconds becomes seconds remaining: an
                    // expiry 7,200,000 ms from now gives "7200", and one already past gives a
                    // negative value.
                    long expires = i_oAccessToken.getExpiresTime() - System.currentTimeMillis();
                    String sExpireIn = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(expires));
                    
                    SocialLoginInfo oSocialLoginInfo = new SocialLoginInfo();
                    oSocialLoginInfo.openID = sOpenId;
                    oSocialLoginInfo.accessToken = sToken;
                    oSocialLoginInfo.expiresIn = sExpireIn;
                    // The base class holds the platform, which the constructor set to
                    // PLATFORM_SINA.
                    oSocialLoginInfo.platformValue = mSocialPlatform.getValue();

                    // 保存微博的token和Uid
                    SSOUtil.saveWeiboTokenAndUID(mContext, sOpenId, sToken);
                    
                    if (null != mOnSocialLoginListener)
                    {
                        mOnSocialLoginListener.onSuccess(oSocialLoginInfo);
                    }
                }
                else if (null != mOnSocialLoginListener)
                {
                    mOnSocialLoginListener.onFail("Weibo session is not valid");
                }
            }
            
            @Override
            public void cancel()
            {
                if (null != mOnSocialLoginListener)
                {
                    mOnSocialLoginListener.onCancel();
                }
            }
            
            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage)
            {
                if (null != mOnSocialLoginListener)
                {
                    // The listener receives the error object's toString(), not a separate message
                    // field.
                    mOnSocialLoginListener.onFail(wbConnectErrorMessage.toString());
                }
            }
        });
        
        // Returns true as soon as authorization starts; every outcome arrives only through the
        // listener.
        return true;
    }
}
