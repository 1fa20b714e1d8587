package com.quavivik.account.api.model;

import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.hj.AbsRequestData;

/**
 * An HJAPICallback that also holds the request it answers, so that its handlers can read the request's url, headers
 * and response.
 */
public class APICallbackWithRequest<T extends AbsRequestData> extends HJAPICallback<T> {
    private APIRequest mRequest;

    public APIRequest getRequest() {
        return mRequest;
    }

    public void setRequest(APIRequest request) {
        mRequest = request;
    }

    @Override
    public void onRequestSuccess(T data, int statusCode) {
    }
}
