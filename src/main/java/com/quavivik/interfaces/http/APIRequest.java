package com.quavivik.interfaces.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to a web API: its URL (host followed by path), its params, headers and user agent, and,
 * once it has been answered, its response. The implementation that sends it (see IHttpRequest)
 * decides by the subclass which HTTP method it uses and where the params go.
 */
public abstract class APIRequest {

    private final String mUrl;

    /**
     * Kept in the order they were added. A null value is not added.
     */
    private final LinkedHashMap<String, Object> mRequestParams = new LinkedHashMap<>();

    private final HashMap<String, String> mHeaders = new HashMap<>();

    private String mUserAgent;

    private APIResponse<String> mResponse;

    public APIRequest(String host, String path) {
        mUrl = host + path;
    }

    public String getUrl() {
        return mUrl;
    }

    public APIRequest addQueryParam(String key, String value) {
        if (value != null) {
            mRequestParams.put(key, value);
        }
        return this;
    }

    public APIRequest addQueryParam(String key, int value) {
        mRequestParams.put(key, value);
        return this;
    }

    public APIRequest addQueryParam(String key, File value) {
        if (value != null) {
            mRequestParams.put(key, value);
        }
        return this;
    }

    public HashMap<String, Object> getRequestParamsMap() {
        return mRequestParams;
    }

    /**
     * The params as a url-encoded query string (files are named by their path).
     */
    public String getRequestParams() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : mRequestParams.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return builder.toString();
    }

    /**
     * A null value is not added, and a later value replaces an earlier one of the same name.
     */
    public APIRequest addHeader(String name, String value) {
        if (value != null) {
            mHeaders.put(name, value);
        }
        return this;
    }

    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public APIResponse<String> getResponse() {
        return mResponse;
    }

    public void setResponse(APIResponse<String> response) {
        mResponse = response;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
