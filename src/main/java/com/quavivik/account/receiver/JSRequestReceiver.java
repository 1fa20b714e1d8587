/*
 * Listens for broadcasts about web requests made from page scripts and reports only failures whose
 * URL contains "login", case-insensitively, as an error event to BIIntruder. Start and success
 * broadcasts are matched but do nothing. uploadBI packs the status code, message and current time
 * into one string of key:value; pairs.
 */
package com.quavivik.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;

/**
 * JS 请求错误接收器
 *
 */
public class JSRequestReceiver extends BroadcastReceiver {
    public static final String ERROR_MODULE = "com.quavivik.account.h5";
    public static final int ERROR_MODULE_CODE = 109;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.quavivik.js.on_request_start".equals(intent.getAction())) {
            // 开始加载
        } else if ("com.quavivik.js.on_request_success".equals(intent.getAction())) {
            // 加载完成
        } else if ("com.quavivik.js.on_request_error".equals(intent.getAction())) {
            // 加载出错
            String url = intent.getStringExtra("url");
            // 目前只收集login相关的响应
            if (url.toLowerCase().contains("login")) {
                // A missing http_code extra is reported as -1.
                uploadBI(context, intent.getIntExtra("http_code", -1), intent.getStringExtra("http_message"));
            }
        }
    }

    /**
     * 上传BI
     *
     * @param mContext
     */
    private void uploadBI(Context mContext, int code, String msg) {
        try {
            HashMap<String, String> exempleData = new HashMap<String, String>();
            exempleData.put("http_code", String.valueOf(code));
            exempleData.put("request_message", msg);
            exempleData.put("network_time", String.valueOf(System.currentTimeMillis()));

            StringBuilder mStringBuilder = new StringBuilder();

            // HashMap iteration order is unspecified, so the pair order can vary; a 404
            // contributes http_code:404; somewhere in the string, with every pair ending in a
            // semicolon.
            for (String key : exempleData.keySet()) {
                mStringBuilder.append(key).append(":").append(exempleData.get(key)).append(";");
            }

            // The context's class name is the error source; the module name and code 109 are the
            // same for every report.
            BIIntruder.instance().onError(mContext.getClass().getName(), ERROR_MODULE,String.valueOf(ERROR_MODULE_CODE), mStringBuilder.toString());
            LogUtils.i("错误码上报:" + mContext.getClass().getName() + ERROR_MODULE_CODE +
                    ERROR_MODULE + exempleData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
