package com.quavivik.social.sdk;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

/**
 * Stand-in for the maker's social SDK (sign-in is not rebuilt): hands out the QQ, WeChat and Weibo SDK stand-ins,
 * which report every login as cancelled by the user. The app keys come from the manifest's meta-data when it has
 * them (QQ_APPID, WEIXIN_APPID, WEIXIN_SECRET, WEIBO_APPKEY), else they are empty.
 */
public class SocialSDK {
    private static Tencent sTencent;
    private static IWXAPI sWXAPI;

    public static synchronized Tencent getTencent(Context context) {
        if (sTencent == null) {
            sTencent = new Tencent(getQQKey(context));
        }
        return sTencent;
    }

    public static synchronized IWXAPI getWXAPI(Context context) {
        if (sWXAPI == null) {
            sWXAPI = new IWXAPI(context.getApplicationContext());
        }
        return sWXAPI;
    }

    public static void initIfNecessity() {
    }

    public static String getQQKey(Context context) {
        return metaData(context, "QQ_APPID");
    }

    public static String getQQScope(Context context) {
        return "get_user_info";
    }

    public static String getWeixinKey(Context context) {
        return metaData(context, "WEIXIN_APPID");
    }

    public static String getWeixinSecret(Context context) {
        return metaData(context, "WEIXIN_SECRET");
    }

    public static String getWeixinScope(Context context) {
        return "snsapi_userinfo";
    }

    public static String getWeiboKey(Context context) {
        return metaData(context, "WEIBO_APPKEY");
    }

    private static String metaData(Context context, String name) {
        try {
            android.os.Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
            Object value = data == null ? null : data.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }
}
