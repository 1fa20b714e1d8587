/*
 * Binds a Weibo login through the parent's bind step, then asks Weibo's users/show endpoint for
 * the user's profile and hands the answer to WeChatBindCallback.AvatarCallback, which reads its
 * "avatar_large" field. The three error texts set here are one localized message naming the
 * platform.
 */
package com.quavivik.account.api;

import android.content.Context;

import com.quavivik.account.R;
import com.quavivik.account.social.SocialLoginInfo;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.HttpHammer;

/**
 * Binds a Weibo login to the account and imports its Weibo avatar ("avatar_large" of Weibo's user info).
 */
public abstract class WeiboBindCallback extends UploadAvatarBindCallback {
    private static final String USER_INFO_URL = "https://api.weibo.com/2/users/show.json";

    public WeiboBindCallback(Context context, String uid, String token) {
        super(context, uid, token);
        platform = context.getString(R.string.weibo);
        mDownloadError = context.getString(R.string.account_str_unimport_avatar, platform);
        // The no-picture and user-info errors reuse the download message, so the user sees the
        // same text whichever step of the import fails.
        mNoPicture = mDownloadError;
        mGotUserinfoError = mDownloadError;
    }

    @Override
    public void onSocialBindSuccess(SocialLoginInfo socialLoginInfo) {
        super.onSocialBindSuccess(socialLoginInfo);
        // Runs only after super has handled the bind; the login's access token and openID become
        // the query parameters.
        HttpHammer.INSTANCE.execute(new APIGetRequest(USER_INFO_URL, "")
                .addQueryParam("access_token", socialLoginInfo.accessToken)
                .addQueryParam("uid", socialLoginInfo.openID), new WeChatBindCallback.AvatarCallback(this, "avatar_large"), null,
                HttpConnectOptions.createSimple());
    }
}
