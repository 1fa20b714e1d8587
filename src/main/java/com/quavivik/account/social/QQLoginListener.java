/*
 * Receives the QQ SDK's login outcome and turns it into calls on an OnSocialLoginListener. On
 * completion it reads openid, access_token and expires_in from the JSON response, builds a
 * SocialLoginInfo tagged with the QQ platform value, and saves the three values under QQLogin's
 * preference keys so the next QQLogin.login() can restore them before reporting success. SDK
 * errors and cancellation pass straight through, and a null listener drops every outcome.
 */
package com.quavivik.account.social;

import android.content.Context;

import com.quavivik.account.R;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.social.sdk.SocialPlatform;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginListener implements IUiListener
{
    private OnSocialLoginListener mOnSocialLoginListener;
    
    private Context mContext;
    
    public QQLoginListener(Context i_oContext, OnSocialLoginListener i_oListener)
    {
        this.mContext = i_oContext;
        this.mOnSocialLoginListener = i_oListener;
    }
    
    @Override
    public final void onComplete(Object o)
    {
        // getString throws JSONException when any of the three keys is missing, which skips saving
        // and reports the generic try-again message instead.
        JSONObject oData = (JSONObject)o;
        try
        {
            String sOpenId = oData.getString("openid");
            String sToken = oData.getString("access_token");
            String sExpires = oData.getString("expires_in");

            SocialLoginInfo oSocialLoginInfo = new SocialLoginInfo();
            oSocialLoginInfo.openID = sOpenId;
            oSocialLoginInfo.accessToken = sToken;
            oSocialLoginInfo.expiresIn = sExpires;
            oSocialLoginInfo.platformValue = SocialPlatform.PLATFORM_QQ.getValue();
            PreferenceHelper prefs = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext());
            prefs.putString(QQLogin.PREF_KEY_QQ_OPEN_ID, sOpenId);
            prefs.putString(QQLogin.PREF_KEY_QQ_TOKEN, sToken);
            prefs.putString(QQLogin.PREF_KEY_QQ_EXPIRE, sExpires);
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
    }
    
    @Override
    public void onError(UiError uiError)
    {
        if (null != mOnSocialLoginListener)
        {
            // Only the SDK error's message text is forwarded, not its code or detail.
            mOnSocialLoginListener.onFail(uiError.errorMessage);
        }
    }
    
    @Override
    public void onCancel()
    {
        if (null != mOnSocialLoginListener)
        {
            mOnSocialLoginListener.onCancel();
        }
    }
    
}
