/*
 * Stand-in for the Weibo SDK's single sign-on (sign-in services are not rebuilt): there is no Weibo here, so an
 * authorization ends as one the user cancelled.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.cancel();
            }
        });
    }

    /** The authorization screen's result: none is pending. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
