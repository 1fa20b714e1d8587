/*
 * Stand-in for the JS bridge library's network request model (com.quavivik.js is not served): a request a
 * page has the app send, {"host", "path", "method", "params"}.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.util.Map;

public class NetworkRequestData implements BaseJSModelData {
    @SerializedName("host")
    private String mHost;
    @SerializedName("path")
    private String mPath;
    @SerializedName("method")
    private String mMethod;
    @SerializedName("params")
    private Map<String, Object> mParams;

    public String getHost() {
        return mHost;
    }

    public String getPath() {
        return mPath;
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }
}
