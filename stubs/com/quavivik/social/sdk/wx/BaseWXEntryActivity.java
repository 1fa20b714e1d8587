/*
 * Stand-in for the social SDK's WeChat entry screen (com.quavivik.social is a sign-in service, not rebuilt):
 * hands WeChat's authorization answer to the callback the login set.
 */
package com.quavivik.social.sdk.wx;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class BaseWXEntryActivity extends Activity {
    private static OnWXSendAuthCallback sCallback;

    public static void setOnWXSendAuthCallback(OnWXSendAuthCallback callback) {
        sCallback = callback;
    }

    public static void deliver(Context context, SendAuth.Resp resp) {
        if (sCallback != null) {
            sCallback.onWXResp(context, resp);
        }
    }

    public interface OnWXSendAuthCallback {
        void onWXResp(Context context, SendAuth.Resp resp);

        void onWXReq(Context context, SendAuth.Req req);
    }
}
