/*
 * Keeps a Weibo access token and user id in preference storage and uses them to bind that Weibo
 * account to the signed-in user. The save, clear and get helpers share the same two keys.
 * bindWeibo must come after saveWeiboTokenAndUID, because it reads both values back and fails at
 * once if either is empty. The outcome of the bind request is reported through BindCallback.
 */
package com.quavivik.account.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.BaseAccountModel;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.hsinterface.http.HJAPICallback;

public class SSOUtil {
    /**
     * onFail carries either the local code 30001 or the code and message returned by the server.
     */
    public interface BindCallback {
        void onSuccess();
        void onFail(int code, String message);
    }

    public static void saveWeiboTokenAndUID(Context context, String uid, String accessToken){
        PreferenceHelper.instance(context).putString("weibo_access_token", accessToken);
        PreferenceHelper.instance(context).putString("weibo_uid", uid);
    }

    public static void clearWeiboTokenAndUID(Context context){
        PreferenceHelper.instance(context).remove("weibo_access_token");
        PreferenceHelper.instance(context).remove("weibo_uid");
    }

    public static String getWeiboAccessToken(Context context){
        // A missing value comes back as an empty string, not null, which is what the isEmpty check
        // in bindWeibo relies on.
        return PreferenceHelper.instance(context).getString("weibo_access_token","");
    }

    public static String getWeiboUID(Context context){
        return PreferenceHelper.instance(context).getString("weibo_uid","");
    }

    public static void bindWeibo(Context context, final BindCallback callback){
        final String weiboAccessToken = getWeiboAccessToken(context);
        String weiboUID = getWeiboUID(context);

        // Missing credentials end the flow locally with code 30001, and no request is sent. The
        // null checks on callback let callers pass null when they do not need the result.
        if (TextUtils.isEmpty(weiboAccessToken) || TextUtils.isEmpty(weiboUID)) {
            if (callback != null)
                callback.onFail(30001, "授权失败");
            return;
        }

        String usertoken = AccountManager.instance().getUserToken();
        // The current user token identifies the account to bind to. The fixed value 1001 is sent
        // with every Weibo bind.
        AccountAPI.bindThirdPart(1001, weiboUID, weiboAccessToken, usertoken, new HJAPICallback<BaseAccountModel>() {
            @Override
            public void onRequestSuccess(BaseAccountModel baseAccountRequestData, int i) {
                int errCode = baseAccountRequestData.getCode();
                // A response can arrive and still carry an error code. isSuccessCode alone decides
                // between onSuccess and onFail with the server's message.
                if (baseAccountRequestData.isSuccessCode(errCode)) {
                    if (callback != null)
                        callback.onSuccess();
                }else {
                    if (callback != null)
                        callback.onFail(errCode,baseAccountRequestData.getMessage());
                }
            }

            @Override
            public boolean onRequestFail(BaseAccountModel baseAccountRequestData, int i) {
                if (callback != null)
                    callback.onFail(baseAccountRequestData.getCode(),baseAccountRequestData.getMessage());
                return true;
            }

        });
    }

}
