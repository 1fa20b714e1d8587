/*
 * Exposes one page-callable method that reports which account entry to open, replying through the
 * inherited callback channel to the callback name the page passes in.
 */
package com.quavivik.account.html5;

import android.webkit.JavascriptInterface;

import com.quavivik.account.R;
import com.quavivik.browser.WebBrowserJSEvent;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;

/**
 * 提供帐户中心一些服务接口
 */
public class ServiceJSEvent extends WebBrowserJSEvent
{

    public final static String KEY_ENTRY    = "entry";

    public final static String ENTRY_MY_ACCOUNT = "my_account";

    @JavascriptInterface
    public void service_getEntry(String i_sIndex, String i_sCallBack)
    {
        // Without a context the localized success text can't be read, so a bare status -1 reply
        // with "fail" is sent; the page's callback is invoked in both branches.
        if (null != mContext)
        {
            String json = JSONUtil.getInstance()
                    .addStatus(0)
                    .addMessage(mContext.getString(R.string.web_browser_request_success))
                    .addExtraData(KEY_ENTRY, ENTRY_MY_ACCOUNT)
                    .build();

            JSEvent.callJSMethod(mJSCallback, i_sCallBack, json);
        }
        else
        {
            String json = JSONUtil.getInstance()
                    .addStatus(-1)
                    .addMessage("fail")
                    .build();

            JSEvent.callJSMethod(mJSCallback, i_sCallBack, json);
        }
    }

}
