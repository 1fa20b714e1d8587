package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK's api (sign-in is not rebuilt): a sent auth request comes back, as from WeChat, as
 * cancelled by the user, with no code.
 */
public class IWXAPI {
    private final Context mContext;

    public IWXAPI(Context context) {
        mContext = context;
    }

    public boolean sendReq(final SendAuth.Req req) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BaseWXEntryActivity.OnWXSendAuthCallback callback = BaseWXEntryActivity.getOnWXSendAuthCallback();
                if (callback != null) {
                    SendAuth.Resp resp = new SendAuth.Resp();
                    resp.errCode = SendAuth.ERR_USER_CANCEL;
                    resp.state = req.state;
                    callback.onWXResp(mContext, resp);
                }
            }
        });
        return true;
    }
}
