package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.open.utils.HttpUtils;

/**
 * Stand-in for the QQ SDK (sign-in is not rebuilt): a login ends as one the user cancelled, and an open-api request
 * finds no QQ service to reach.
 */
public class Tencent {
    private final String mAppId;
    private String mOpenId;
    private String mAccessToken;

    public Tencent(String appId) {
        mAppId = appId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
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

    /** The login screen's answer: the stand-in never opens one, so there is nothing but a cancel to hand on. */
    public boolean handleLoginData(Intent data, IUiListener listener) {
        listener.onCancel();
        return true;
    }

    public void requestAsync(String graphPath, Bundle params, String httpMethod, final IRequestListener listener,
                             Object state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNetworkUnavailableException(new HttpUtils.NetworkUnavailableException("QQ is not available"));
            }
        });
    }
}
