/*
 * Stand-in for com.quavivik.restvolley.webapi.request.RestVolleyRequest (the maker's RestVolley
 * library, not served): a request built step by step and sent through a Volley queue over OkHttp 2.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.quavivik.restvolley.RequestEngine;
import com.quavivik.restvolley.RestVolley;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.RestVolleyResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Params go in the query string, except where a request with a body sends them as its body.
 */
public abstract class RestVolleyRequest<T extends RestVolleyRequest<T>> {

    static final String PARAMS_ENCODING = "UTF-8";

    protected final Context mContext;
    private final int mMethod;
    private RequestEngine mRequestEngine;
    private String mUrl;
    private Object mTag;
    private int mConnectTimeout;
    private int mReadTimeout;
    private int mWriteTimeout;
    private RetryPolicy mRetryPolicy;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    final LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();

    protected RestVolleyRequest(Context context, int method) {
        mContext = context;
        mMethod = method;
    }

    @SuppressWarnings("unchecked")
    protected final T self() {
        return (T) this;
    }

    public T setRequestEngine(RequestEngine requestEngine) {
        mRequestEngine = requestEngine;
        return self();
    }

    public T url(String url) {
        mUrl = url;
        return self();
    }

    public T setTag(Object tag) {
        mTag = tag;
        return self();
    }

    public T setConnectTimeout(int timeoutMs) {
        mConnectTimeout = timeoutMs;
        return self();
    }

    public T setReadTimeout(int timeoutMs) {
        mReadTimeout = timeoutMs;
        return self();
    }

    public T setWriteTimeout(int timeoutMs) {
        mWriteTimeout = timeoutMs;
        return self();
    }

    public T setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return self();
    }

    public T setUserAgent(String userAgent) {
        return addHeader("User-Agent", userAgent);
    }

    /**
     * A null value is not added.
     */
    public T addHeader(String name, String value) {
        if (value != null) {
            mHeaders.put(name, value);
        }
        return self();
    }

    public T addHeaders(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                addHeader(header.getKey(), header.getValue());
            }
        }
        return self();
    }

    public T addParams(String key, int value) {
        return addParams(key, (Object) value);
    }

    public T addParams(String key, long value) {
        return addParams(key, (Object) value);
    }

    public T addParams(String key, String value) {
        return addParams(key, (Object) value);
    }

    /**
     * A null value is not added.
     */
    public T addParams(String key, Object value) {
        if (value != null) {
            mParams.put(key, value);
        }
        return self();
    }

    /**
     * Sends the request in the background; the body comes back as text.
     */
    public void execute(RestVolleyCallback<String> callback) {
        execute(String.class, callback);
    }

    /**
     * Sends the request in the background; the body comes back as text (String) or read from JSON
     * into the type.
     */
    public <D> void execute(Class<D> dataType, RestVolleyCallback<D> callback) {
        EngineRequest<D> request = buildRequest(dataType, callback);
        if (callback != null) {
            callback.onStart(this);
        }
        requestEngine().getRequestQueue().add(request);
    }

    /**
     * Sends the request on the calling thread, which it blocks.
     */
    public RestVolleyResponse<String> syncExecute() {
        EngineRequest<String> request = buildRequest(String.class, null);
        try {
            NetworkResponse response = requestEngine().getNetwork().performRequest(request);
            return new RestVolleyResponse<>(EngineRequest.read(response, String.class));
        } catch (VolleyError | UnsupportedEncodingException error) {
            return new RestVolleyResponse<>(null);
        }
    }

    /**
     * The body, or null for a request that sends its params in the query string.
     */
    byte[] getBody() {
        return null;
    }

    String getBodyContentType() {
        return null;
    }

    /**
     * Whether the params go in the query string.
     */
    boolean paramsInQuery() {
        return true;
    }

    static String encodeParams(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(param.getKey(), PARAMS_ENCODING)).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), PARAMS_ENCODING));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    private <D> EngineRequest<D> buildRequest(Class<D> dataType, RestVolleyCallback<D> callback) {
        String url = mUrl;
        if (paramsInQuery() && !mParams.isEmpty()) {
            url = url + (url.indexOf('?') < 0 ? '?' : '&') + encodeParams(mParams);
        }
        EngineRequest<D> request = new EngineRequest<>(this, mMethod, url, mHeaders, getBody(), getBodyContentType(),
                dataType, callback);
        request.setShouldCache(false);
        request.setTag(mTag);
        if (mRetryPolicy != null) {
            request.setRetryPolicy(mRetryPolicy);
        }
        request.setTimeouts(mConnectTimeout, mReadTimeout, mWriteTimeout);
        return request;
    }

    private RequestEngine requestEngine() {
        return mRequestEngine != null ? mRequestEngine : RestVolley.getDefaultRequestEngine(mContext);
    }
}
