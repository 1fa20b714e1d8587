package com.quavivik.social.sdk.wx;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the social SDK's WeChat entry activity (sign-in is not rebuilt): holds the callback that WeChat's
 * answer is handed to. The WeChat stand-in answers each request as cancelled through it.
 */
public class BaseWXEntryActivity extends Activity {
    private static OnWXSendAuthCallback sCallback;

    public interface OnWXSendAuthCallback {
        void onWXResp(Context context, SendAuth.Resp resp);

        void onWXReq(Context context, SendAuth.Req req);
    }

    public static void setOnWXSendAuthCallback(OnWXSendAuthCallback callback) {
        sCallback = callback;
    }

    public static OnWXSendAuthCallback getOnWXSendAuthCallback() {
        return sCallback;
    }
}
