/*
 * Extends the avatar import flow for one social platform. After the superclass sends the bind
 * request, it fetches the user's profile through the Tencent SDK and passes the profile's picture
 * URL to the download and upload steps of UploadAvatarBindCallback. A successful response is moved
 * to the main thread before it is parsed, while each error listener method calls onError with the
 * exception message.
 */
package com.quavivik.account.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quavivik.account.R;
import com.quavivik.account.social.QQUserInfo;
import com.quavivik.account.social.SocialLoginInfo;
import com.quavivik.social.sdk.SocialSDK;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TencentSocialBindCallback extends UploadAvatarBindCallback {
    /**
     * Relative API path passed to requestAsync with GET.
     */
    private static final String GET_USER_INFO_API = "user/get_user_info";

    public TencentSocialBindCallback(Context context, String uid, String token) {
        super(context, uid, token);
        // All three error texts are the same platform-specific message, so a failed download, a
        // missing picture and a failed profile lookup look alike to the user.
        platform = context.getString(R.string.qq);
        mDownloadError = context.getString(R.string.account_str_unimport_avatar, platform);
        mNoPicture = mDownloadError;
        mGotUserinfoError = mDownloadError;
    }

    @Override
    public void onSocialBindSuccess(SocialLoginInfo socialLoginInfo) {
        // The superclass shows the loading dialog and starts the bind request; the profile lookup
        // below is started right away rather than waiting for the bind result.
        super.onSocialBindSuccess(socialLoginInfo);

        Tencent tencent = SocialSDK.getTencent(mContext);
        String openId = socialLoginInfo.openID;
        String accessToken = socialLoginInfo.accessToken;
        // openid, access_token and oauth_consumer_key are the profile request's parameters, taken
        // from the bind result and the app's configured key.
        String key = SocialSDK.getQQKey(mContext);
        Bundle bundle = new Bundle();
        bundle.putString("openid", openId);
        bundle.putString("access_token", accessToken);
        bundle.putString("oauth_consumer_key", key);
        tencent.requestAsync(GET_USER_INFO_API, bundle,
                "GET", new IRequestListener() {

                    @Override
                    public void onComplete(final JSONObject jsonObject) {
                        // parse and deliver the user info on the main thread
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        // Gson parsing and onGotUserInfo run inside this Runnable, so the download
                        // in the superclass starts from the main thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                QQUserInfo info = mGson.fromJson(jsonObject.toString(), QQUserInfo.class);
                                onGotUserInfo(info);
                            }
                        });
                    }

                    @Override
                    public void onIOException(IOException e) {
                        // The error listener methods call onError directly without posting to the
                        // main thread, and each passes the exception message rather than the
                        // platform error text.
                        onError(e.getMessage());
                    }

                    @Override
                    public void onMalformedURLException(MalformedURLException e) {
                        onError(e.getMessage());
                    }

                    @Override
                    public void onJSONException(JSONException e) {
                        onError(e.getMessage());
                    }

                    @Override
                    public void onConnectTimeoutException(ConnectTimeoutException e) {
                        onError(e.getMessage());
                    }

                    @Override
                    public void onSocketTimeoutException(SocketTimeoutException e) {
                        onError(e.getMessage());
                    }

                    @Override
                    public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
                        onError(e.getMessage());
                    }

                    @Override
                    public void onHttpStatusException(HttpUtils.HttpStatusException e) {
                        onError(e.getMessage());
                    }

                    @Override
                    public void onUnknowException(Exception e) {
                        onError(e.getMessage());
                    }

                }, null);
    }

    /**
     * A null profile reports the profile error; otherwise the URL from getFigureurlqq2 goes to the
     * String overload, which handles an empty URL.
     */
    public void onGotUserInfo(QQUserInfo userInfo) {
        if (userInfo == null) {
            onError(mGotUserinfoError);
            return;
        }

        onGotUserInfo(userInfo.getFigureurlqq2());
    }

}
