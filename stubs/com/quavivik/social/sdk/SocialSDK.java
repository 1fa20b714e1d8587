/*
 * Stand-in for the social SDK (com.quavivik.social is a sign-in service, not rebuilt): holds no app keys, and
 * its QQ, WeChat and Weibo logins end as ones the user cancelled.
 */
package com.quavivik.social.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

public class SocialSDK {
    private static Tencent sTencent;

    public static synchronized Tencent getTencent(Context context) {
        if (sTencent == null) {
            sTencent = Tencent.createInstance(getQQKey(context), context);
        }
        return sTencent;
    }

    public static String getQQKey(Context context) {
        return "";
    }

    public static String getQQScope(Context context) {
        return "get_user_info";
    }

    public static String getWeixinKey(Context context) {
        return "";
    }

    public static String getWeixinSecret(Context context) {
        return "";
    }

    public static String getWeixinScope(Context context) {
        return "snsapi_userinfo";
    }

    public static String getWeiboKey(Context context) {
        return "";
    }

    public static void initIfNecessity() {
    }

    /** WeChat answers the request with no code, as when the user cancels. */
    public static IWXAPI getWXAPI(final Context context) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(SendAuth.Req req) {
                final SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = SendAuth.Resp.ERR_USER_CANCEL;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        BaseWXEntryActivity.deliver(context, resp);
                    }
                });
                return true;
            }
        };
    }
}
