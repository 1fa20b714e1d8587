/*
 * Performs WeChat OAuth login in two stages: login() registers a static callback on
 * BaseWXEntryActivity and sends an authorization request through the WeChat API, and when WeChat
 * answers, that callback exchanges the returned code for an access token with an HTTP GET. The
 * token response becomes a SocialLoginInfo, including the refresh token that the QQ and Weibo
 * logins leave unset, and goes to the listener; an empty code counts as cancellation. Because the
 * callback slot is static, only one WeChat login can be waiting for an answer at a time.
 */
package com.quavivik.account.social;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.R;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.HttpHammer;
import com.quavivik.interfaces.http.IAPICallback;
import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.SocialSDK;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 微信登录
 *
 */
public class WeixinLogin extends SocialLogin
{
    /**
     * login() registers this as the single static WeChat auth callback. Every outcome path
     * below resets it to null, so a later response can't reach a finished login.
     */
    private BaseWXEntryActivity.OnWXSendAuthCallback mOnWXSendAuthCallback = new BaseWXEntryActivity.OnWXSendAuthCallback()
    {
        // Receives the auth response; its context, not mContext, supplies the app key and secret
        // for the token request.
        @Override
        public void onWXResp(Context i_oContext, SendAuth.Resp i_oResp)
        {
            // "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code"

            String sUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
            String sCode = i_oResp.code;
            // A null or empty code means no authorization came back, so a cancel is reported
            // without any network call.
            if (!TextUtils.isEmpty(sCode))
            {
                // The token endpoint takes app id, app secret, code and grant type as query
                // parameters.
                HttpHammer.INSTANCE.execute(new APIGetRequest(sUrl, "")
                        .addQueryParam("appid", SocialSDK.getWeixinKey(i_oContext))
                        .addQueryParam("secret", SocialSDK.getWeixinSecret(i_oContext))
                        .addQueryParam("code", sCode)
                        .addQueryParam("grant_type", "authorization_code"), new IAPICallback()
                {
                    
                    @Override
                    public void onRequestSuccess(int i_nHttpStatusCode, String i_sResponseString)
                    {
                        try
                        {
                            // Any of the four keys missing, including refresh_token, throws
                            // JSONException, so a reply without them, such as an error reply,
                            // becomes the generic try-again failure.
                            JSONObject oData = new JSONObject(i_sResponseString);
                            
                            String sToken = oData.getString("access_token");
                            String sOpenId = oData.getString("openid");
                            String sExpires = oData.getString("expires_in");
                            String sRefreshToken = oData.getString("refresh_token");
                            
                            SocialLoginInfo oSocialLoginInfo = new SocialLoginInfo();
                            oSocialLoginInfo.openID = sOpenId;
                            oSocialLoginInfo.accessToken = sToken;
                            oSocialLoginInfo.refreshToken = sRefreshToken;
                            oSocialLoginInfo.expiresIn = sExpires;
                            oSocialLoginInfo.platformValue = SocialPlatform.PLATFORM_WEIXIN.getValue();

                            if (null != mOnSocialLoginListener)
                            {
                                mOnSocialLoginListener.onSuccess(oSocialLoginInfo);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            
                            if (null != mOnSocialLoginListener)
                            {
                                mOnSocialLoginListener.onFail(mContext.getString(R.string.error_tryagain));
                            }
                        }

                        // The reset comes after the listener call, so a callback registered during
                        // that call is removed too.
                        BaseWXEntryActivity.setOnWXSendAuthCallback(null);
                    }
                    
                    @Override
                    public void onRequestStart()
                    {
                    }
                    
                    @Override
                    public void onRequestFinish()
                    {
                    }
                    
                    @Override
                    public void onRequestFail(int i_nHttpStatusCode, String i_sErrorMessage, Throwable i_oThrowable)
                    {
                        // A null error message falls back to the localized try-again text; the
                        // HTTP status and throwable are not passed on.
                        if (null != i_sErrorMessage)
                        {
                            if (null != mOnSocialLoginListener)
                            {
                                mOnSocialLoginListener.onFail(i_sErrorMessage);
                            }
                        }
                        else
                        {
                            if (null != mOnSocialLoginListener)
                            {
                                mOnSocialLoginListener.onFail(mContext.getString(R.string.error_tryagain));
                            }
                        }
                        BaseWXEntryActivity.setOnWXSendAuthCallback(null);
                    }
                }, "", HttpConnectOptions.createSimple());
            }
            else
            {
                if (null != mOnSocialLoginListener)
                {
                    mOnSocialLoginListener.onCancel();
                }
                BaseWXEntryActivity.setOnWXSendAuthCallback(null);
            }
        }
        
        // Requests from WeChat are ignored and leave the registered callback in place.
        @Override
        public void onWXReq(Context i_oContext, SendAuth.Req i_oReq)
        {
        }
    };
    
    /**
     * Unlike WeiboLogin, nothing is prepared here; the WeChat API object is fetched in login().
     */
    public WeixinLogin(Context i_oContext, OnSocialLoginListener i_oListener)
    {
        super(i_oContext, SocialPlatform.PLATFORM_WEIXIN, i_oListener);
    }
    
    @Override
    public boolean login()
    {
        SendAuth.Req req = new SendAuth.Req();
        // The scope comes from SocialSDK's configuration for this context.
        req.scope = SocialSDK.getWeixinScope(mContext);
        // Registered only when a login is actually sent, so an unused instance is not kept.
        BaseWXEntryActivity.setOnWXSendAuthCallback(mOnWXSendAuthCallback);
        
        IWXAPI api = SocialSDK.getWXAPI(mContext);
        boolean result = api.sendReq(req);
        // A false result means the request was not sent, so no answer is awaited: the callback is
        // removed right away and false goes back to the caller.
        if (!result)
        {
            BaseWXEntryActivity.setOnWXSendAuthCallback(null);
        }
        return result;
    }
}
