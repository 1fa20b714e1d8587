/*
 * Reports one HTTP failure as a BI error event under module code 109, with the status code and the
 * message written as key:value; pairs.
 */
package com.quavivik.account.bi;

import com.quavivik.account.constant.AccountBIConstants;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;

public class AccountBIUtils {
    public static final String ERROR_MODULE = "com.quavivik.account.h5";
    public static final int ERROR_MODULE_CODE = 109;
    public static final String HTTP_CODE = "http_code";
    public static final String REQUEST_MESSAGE = "request_message";
    
    public static void uploadBI(int httpCode, String message) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(HTTP_CODE, String.valueOf(httpCode));
            map.put(REQUEST_MESSAGE, message);
            StringBuilder sErrorBuilder = new StringBuilder();
            // HashMap order is unspecified, so the two pairs can appear either way round, e.g.
            // http_code:404;request_message:Not Found;.
            for (String key : map.keySet()) {
                sErrorBuilder.append(key).append(":").append(map.get(key)).append(";");
            }
            BIIntruder.instance().onError(AccountBIConstants.WEB_BROWSER_ACTIVITY_NAME, ERROR_MODULE, String.valueOf(ERROR_MODULE_CODE), sErrorBuilder.toString());
            LogUtils.i("error code upload:JSWebViewActivity" + ERROR_MODULE_CODE + ERROR_MODULE + map);
        } catch (Exception e) {
            // Any failure while building or sending the report is only printed and never reaches
            // the caller.
            e.printStackTrace();
        }
    }
}
