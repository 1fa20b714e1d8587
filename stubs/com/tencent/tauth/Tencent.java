/*
 * Stand-in for the Tencent QQ Open SDK (sign-in services are not rebuilt): there is no QQ here, so a login ends
 * as one the user cancelled, and a request to the QQ open API finds no service.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.open.utils.HttpUtils;

public class Tencent {
    private final String mAppId;
    private String mOpenId;
    private String mAccessToken;
    private String mExpiresIn;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, android.content.Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return mAppId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpiresIn = expiresIn;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
        return 0;
    }

    /** The login screen's result: none came back, as when the user left it. */
    public boolean handleLoginData(Intent data, IUiListener listener) {
        listener.onCancel();
        return true;
    }

    public void requestAsync(String graphPath, Bundle params, String httpMethod, final IRequestListener listener, Object state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNetworkUnavailableException(new HttpUtils.NetworkUnavailableException("no QQ open API service"));
            }
        });
    }
}
