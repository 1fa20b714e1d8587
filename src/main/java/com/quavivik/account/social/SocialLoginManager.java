/*
 * Coordinates third-party login for QQ, WeChat and Weibo from one activity and decides what
 * happens to the credentials each platform returns. Every login path hands the same
 * mOnSocialLoginListener to the platform class; on success it binds the account to the current
 * user via bindThirdParty when a non-guest user is logged in, and otherwise passes the credentials
 * to the SocialBindCallback, if one is set. Bind and unbind results go to the IBindResultListener
 * set through setIBindResultListener or the IBindResultListener overload of login. clear() drops
 * the activity reference and the static WeChat callback.
 */
package com.quavivik.account.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.AccountManager;
import com.quavivik.account.IBindResultListener;
import com.quavivik.account.Prefs;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountApiCallBack;
import com.quavivik.account.api.BaseAccountModel;
import com.quavivik.account.html5.LoginJSEvent;
import com.quavivik.account.utils.SSOUtil;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 
 * QQ, 微信，微博登录管理类
 *
 */
public class SocialLoginManager
{
    
    /**
     * Used for API callbacks and toasts; clear() nulls it, after which the bind success callback
     * skips its toasts.
     */
    private Activity mActivity;
    /**
     * Created in the constructor so getSsoHandler() has a handler before any Weibo login, then
     * replaced by each Weibo login.
     */
    private WeiboLogin mWeiboLogin;
    private WeixinLogin mWeixinLogin;
    
    /**
     * Every use checks it for null first.
     */
    private IBindResultListener mIBindResultListener;
    
    /**
     * This activity backs the API callbacks and toasts, while each login call may pass a different
     * context for the platform SDK.
     */
    public SocialLoginManager(Activity i_oActivity)
    {
        mActivity = i_oActivity;
        mWeiboLogin = new WeiboLogin(i_oActivity, mOnSocialLoginListener);
    }
    
    /**
     * @param i_oContext
     *            Activity的Context
     * @param i_eSocialPlatform
     *            登录的用 的平台
     * @return
     */
    public boolean login(Context i_oContext, SocialPlatform i_eSocialPlatform)
    {
        // Stays true for any platform the switch does not match, since there is no default case.
        boolean result = true;
        
        switch (i_eSocialPlatform)
        {
            case PLATFORM_QQ:
                // The QQ login object is not kept; its outcome arrives only through
                // mOnSocialLoginListener.
                result = new QQLogin(i_oContext, mOnSocialLoginListener).login();
                break;
            case PLATFORM_WEIXIN:
                // Its login() registers its WeChat callback, replacing any earlier one.
                mWeixinLogin = new WeixinLogin(i_oContext, mOnSocialLoginListener);
                result = mWeixinLogin.login();
                break;
            case PLATFORM_SINA:
                // Rebuilt with the caller's context so getSsoHandler() returns the handler that
                // started this authorization.
                mWeiboLogin = new WeiboLogin(i_oContext, mOnSocialLoginListener);
                result = mWeiboLogin.login();
                break;
        }
        
        return result;
    }

    /**
     * @param i_oContext
     *            Activity的Context
     * @param i_eSocialPlatform
     *            登录的用 的平台
     * @return
     */
    public boolean login(Context i_oContext, SocialPlatform i_eSocialPlatform, LoginJSEvent.SocialBindCallback i_oSocialBindCallback)
    {
        // Stored before starting so the shared listener can reach it when the platform replies; no
        // path clears it, so it stays in effect for later logins on this manager.
        mSocialBindCallback = i_oSocialBindCallback;
        boolean result = true;

        switch (i_eSocialPlatform)
        {
            case PLATFORM_QQ:
                result = new QQLogin(i_oContext, mOnSocialLoginListener).login();
                break;
            case PLATFORM_WEIXIN:
                // Unlike the two-argument overload, this WeChat login is not stored in
                // mWeixinLogin.
                result = new WeixinLogin(i_oContext, mOnSocialLoginListener).login();
                break;
            case PLATFORM_SINA:
                mWeiboLogin = new WeiboLogin(i_oContext, mOnSocialLoginListener);
                result = mWeiboLogin.login();
                break;
        }

        return result;
    }
    
    public boolean login(Context i_oContext, SocialPlatform i_eSocialPlatform, IBindResultListener i_oBindResultListener)
    {
        // Set before delegating so the bind result of this login reaches it.
        setIBindResultListener(i_oBindResultListener);
        return login(i_oContext, i_eSocialPlatform);
    }

    /**
     * Receives credentials when no bind happens, plus every login failure and cancellation; null
     * unless the SocialBindCallback overload of login set it.
     */
    private LoginJSEvent.SocialBindCallback mSocialBindCallback;
    
    /**
     * 得到第三方登录信息的回调
     */

    private OnSocialLoginListener mOnSocialLoginListener = new OnSocialLoginListener()
    {
        
        @Override
        public void onSuccess(SocialLoginInfo i_oLoginInfo)
        {
            // A logged-in non-guest user gets the third-party account bound; a guest or logged-out
            // user's credentials go to the bind callback instead.
            if (AccountManager.instance().isLogin() && !AccountManager.instance().getUserInfo().isGuest())
            {
                bindThirdParty(i_oLoginInfo);
                LogUtils.i();
            }
            else
            {
                if (mSocialBindCallback != null)
                {
                    mSocialBindCallback.onSocialBindSuccess(i_oLoginInfo);
                }
                LogUtils.i(i_oLoginInfo.toString());
            }
        }
        
        @Override
        public void onFail(String i_sErrorMsg)
        {
            // Failures and cancellations reach only the SocialBindCallback, so an
            // IBindResultListener hears nothing of a login that never produced credentials.
            if (mSocialBindCallback != null)
            {
                mSocialBindCallback.onSocialBindFail(i_sErrorMsg);
            }
        }
        
        @Override
        public void onCancel()
        {
            if (mSocialBindCallback != null)
            {
                mSocialBindCallback.onSocialBindCancel();
            }
        }
    };
    
    /**
     * 解绑第三方
     */
    public void unBind(final Context context, final int platformValue)
    {
        // Unbinds the given platform for the current user token; results are delivered to a
        // callback tied to mActivity.
        AccountAPI.unbind(platformValue, AccountManager.instance().getUserToken(),
                new AccountApiCallBack<BaseAccountModel>(mActivity)
                {
                    
                    @Override
                    public void onRequestSuccess(BaseAccountModel i_oUiUserInfoRequestData, int i_nHttpStatus)
                    {
                        int nCode = i_oUiUserInfoRequestData.getCode();
                        // A non-success code in a completed response is routed through
                        // onRequestFail, so the base handling and onUnbindFail run as for a failed
                        // request.
                        if (i_oUiUserInfoRequestData.isSuccessCode(nCode))
                        {
                            ToastUtils.show(mActivity, R.string.unbind_success);
                            if (mIBindResultListener != null)
                            {
                                mIBindResultListener.onUnbindSuccess(platformValue);
                            }
                            // Saved Weibo credentials are cleared after any successful unbind,
                            // whatever platformValue was.
                            SSOUtil.clearWeiboTokenAndUID(context);
                        }
                        else
                        {
                            onRequestFail(i_oUiUserInfoRequestData, i_nHttpStatus);
                        }
                    }
                    
                    @Override
                    public boolean onRequestFail(BaseAccountModel i_oUiUserInfoRequestData, int i_nHttpStatus)
                    {
                        super.onRequestFail(i_oUiUserInfoRequestData, i_nHttpStatus);
                        if (mIBindResultListener != null)
                        {
                            mIBindResultListener.onUnbindFail(platformValue);
                        }
                        return true;
                    }
                });
    }
    
    /**
     * 绑定第三方
     */

    
    public void bindThirdParty(final SocialLoginInfo i_oLoginInfo)
    {
        // One BI event per bind attempt: tagged with the platform type now and with the result
        // when the request returns.
        final AccountBIHelper bindBI =  AccountBIHelper.getInstance().buildEvent(mActivity, "account_thirdparty_bind");

        // Maps the stored platform value back to the enum; a value outside the three cases leaves
        // the type unset.
        SocialPlatform platform = SocialPlatform.valueOf(i_oLoginInfo.platformValue);
        switch(platform){
            case PLATFORM_QQ:
                bindBI.addExtData("type", "qq");
                break;
            case PLATFORM_WEIXIN:
                bindBI.addExtData("type", "wexin");
                break;
            case PLATFORM_SINA:
                bindBI.addExtData("type", "weibo");
                break;
        }

        AccountAPI.bindThirdPart(i_oLoginInfo.platformValue, i_oLoginInfo.openID, i_oLoginInfo.accessToken,
                AccountManager.instance().getUserToken(),
                new AccountApiCallBack<BaseAccountModel>(mActivity)
                {
                    
                    @Override
                    public void onRequestSuccess(final BaseAccountModel i_oUiUserInfoRequestData,int i_nHttpStatus)
                    {
                        int nCode = i_oUiUserInfoRequestData.getCode();
                        // Success needs code 0 and a listener; otherwise the server message is
                        // toasted and no bind callback fires.
                        if (nCode == 0 && mIBindResultListener != null)
                        {
                            if (mActivity != null)
                            {
                                ToastUtils.show(mActivity, R.string.bind_success);
                            }
                            mIBindResultListener.onBindSuccess(i_oLoginInfo.platformValue);
                        }
                        else
                        {
                            if (mActivity != null)
                            {
                                ToastUtils.show(mActivity, i_oUiUserInfoRequestData.getMessage());
                            }
                        }
                        // Recorded as success whenever a response arrives, whatever its code; the
                        // fail result is written only from onRequestFail.
                        bindBI.addExtData("result","success").commit();
                    }
                    
                    @Override
                    public boolean onRequestFail(BaseAccountModel i_oUiUserInfoRequestData, int i_nHttpStatus)
                    {
                        super.onRequestFail(i_oUiUserInfoRequestData, i_nHttpStatus);
                        if (mIBindResultListener != null)
                        {
                            ToastUtils.show(mActivity, R.string.bindfail_tryagain);
                            mIBindResultListener.onBindFail(i_oLoginInfo.platformValue);
                        }
                        // The fail event also carries the response code as return_code before
                        // being committed.
                        bindBI.addExtData("result","fail").addExtData("return_code",String.valueOf(i_oUiUserInfoRequestData.getCode())).commit();

                        return true;
                    }
                });
    }
    
    /**
     * Results come back to the activity's onActivityResult under request code 1.
     */
    protected void startCascadeActivity(Intent i_oIntent, Activity i_oActivity)
    {
        i_oActivity.startActivityForResult(i_oIntent, 1);
    }
    
    public void setIBindResultListener(IBindResultListener i_oBindResultListener)
    {
        mIBindResultListener = i_oBindResultListener;
    }
    
    /**
     * Lets other code feed credentials into the same bind-or-callback decision.
     */
    public OnSocialLoginListener getOnSocialLoginListener() {
        return mOnSocialLoginListener;
    }
    
    /**
     * 获取微博的ssoHandler
     * 
     * @return
     */
    public SsoHandler getSsoHandler()
    {
        // Returns the handler of the latest WeiboLogin, which is the constructor's one until a
        // Weibo login runs.
        return mWeiboLogin.getSsoHandler();
    }

    /**
     * Records a login_login_result BI event with the result, first-login flag and a platform type
     * code, and also initial_login_result while Prefs reports a first-use session. For example a
     * failed QQ login with code 500 records result fail{500} and logintype 2.
     */
    public static void AddBindLoginBI(Context context,boolean result, int code,int which,boolean isThirdpartyFirstLogin){
        // Stays empty when which maps to none of the three platforms.
        String type = "";
        SocialPlatform platform = SocialPlatform.valueOf(which);
        switch(platform){
            case PLATFORM_QQ:
                type = "2";
                break;
            case PLATFORM_WEIXIN:
                type = "3";
                break;
            case PLATFORM_SINA:
                type = "4";
                break;

        }
        AccountBIHelper loginBI =  AccountBIHelper.getInstance().buildEvent(context, "login_login_result");
        String rst = null;
        if(result){
            rst = "success";
        }else{
            rst = "fail" + "{" + code+ "}";
        }
        loginBI.addExtData("result",rst)
                .addExtData("is_thirdpaty_first_login",isThirdpartyFirstLogin?"1":"0");
        loginBI.addExtData("logintype", type)
                .commit();

        if(Prefs.isFirstUseAppSession()){
            AccountBIHelper initialLoginBI =  AccountBIHelper.getInstance().buildEvent(context, "initial_login_result");
            String initialRst = null;
            if(result){
                initialRst = "success";
            }else{
                initialRst = "fail" + "{"+code + "}";
            }
            initialLoginBI.addExtData("result",initialRst)
                    .addExtData("is_thirdpaty_first_login",isThirdpartyFirstLogin?"1":"0")
                    .addExtData("logintype", type)
                    .commit();
        }
        // Called whether or not the initial event was sent.
        Prefs.setIsFirstUseAppSessionFinished();

    }

    public void clear()
    {
        mActivity = null;
        // Removes the static WeChat auth callback, which otherwise keeps a reference to a
        // WeixinLogin and through it to this manager's listener.
        BaseWXEntryActivity.setOnWXSendAuthCallback(null);
    }
}
