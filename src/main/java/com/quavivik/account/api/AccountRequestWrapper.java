package com.quavivik.account.api;

import com.quavivik.account.AccountRunTime;
import com.quavivik.interfaces.http.APIRequest;

import java.util.Map;

/**
 * Puts the account service's headers on a request to it: the app's source, and the values a call hands over.
 */
public class AccountRequestWrapper {
    public static final String HEADER_SOURCE = "source";

    private final APIRequest mRequest;

    public AccountRequestWrapper(APIRequest request) {
        mRequest = request;
        buildAccountAPIRequestHeaders(request, null);
    }

    public APIRequest getWrappedRequest() {
        return mRequest;
    }

    public static void buildAccountAPIRequestHeaders(APIRequest request, Map<String, Object> headers) {
        request.addHeader(HEADER_SOURCE, AccountRunTime.instance().getAppSource());
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    request.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
    }
}
