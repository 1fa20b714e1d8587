/*
 * After the parent's bind-success handling, a GET request for the platform's user info is sent
 * with the login's access token and openID. AvatarCallback passes the avatar address from the
 * reply to onGotUserInfo, or reports mGotUserinfoError through onError. The constructor gives all
 * three error messages the same "cannot import avatar" text, built with the platform name. The
 * class stays abstract for subclasses.
 */
package com.quavivik.account.api;

import android.content.Context;

import com.quavivik.account.R;
import com.quavivik.account.social.SocialLoginInfo;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.HttpHammer;
import com.quavivik.interfaces.http.IAPICallback;

import org.json.JSONObject;

/**
 * Binds a WeChat login to the account and imports its WeChat avatar ("headimgurl" of WeChat's user info).
 */
public abstract class WeChatBindCallback extends UploadAvatarBindCallback {
    private static final String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";

    public WeChatBindCallback(Context context, String uid, String token) {
        super(context, uid, token);
        // platform must be set before the message below, because the message is formatted with it.
        platform = context.getString(R.string.wechat);
        mDownloadError = context.getString(R.string.account_str_unimport_avatar, platform);
        mNoPicture = mDownloadError;
        mGotUserinfoError = mDownloadError;
    }

    @Override
    public void onSocialBindSuccess(SocialLoginInfo socialLoginInfo) {
        super.onSocialBindSuccess(socialLoginInfo);
        // The response is handled by AvatarCallback with the key "headimgurl", which reports back
        // to this object.
        HttpHammer.INSTANCE.execute(new APIGetRequest(USER_INFO_URL, "")
                .addQueryParam("access_token", socialLoginInfo.accessToken)
                .addQueryParam("openid", socialLoginInfo.openID), new AvatarCallback(this, "headimgurl"), null, HttpConnectOptions.createSimple());
    }

    /** Reads the avatar address from the platform's user info and goes on with it. */
    static class AvatarCallback implements IAPICallback {
        private final UploadAvatarBindCallback mBindCallback;
        private final String mKey;

        AvatarCallback(UploadAvatarBindCallback bindCallback, String key) {
            mBindCallback = bindCallback;
            mKey = key;
        }

        @Override
        public void onRequestStart() {
        }

        @Override
        public void onRequestFinish() {
        }

        @Override
        public void onRequestSuccess(int statusCode, String result) {
            try {
                // optString returns "" when the key is missing, so a reply without an avatar still
                // goes to onGotUserInfo, not to onError.
                mBindCallback.onGotUserInfo(new JSONObject(result).optString(mKey));
            } catch (Exception e) {
                // Only text that is not valid JSON reaches this catch.
                mBindCallback.onError(mBindCallback.mGotUserinfoError);
            }
        }

        @Override
        public void onRequestFail(int statusCode, String message, Throwable throwable) {
            // A failed request is reported with the same message as an unreadable reply.
            mBindCallback.onError(mBindCallback.mGotUserinfoError);
        }
    }
}
