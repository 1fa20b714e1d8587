/*
 * Stand-in for com.quavivik.restvolley.upload.RestVolleyUpload (the maker's RestVolley library,
 * not served): builds a POST whose body is a text or the params.
 */
package com.quavivik.restvolley.upload;

import android.content.Context;

import com.android.volley.RetryPolicy;
import com.quavivik.restvolley.RequestEngine;
import com.quavivik.restvolley.webapi.request.PostRequest;

import org.apache.http.entity.StringEntity;

import java.io.File;

public class RestVolleyUpload {

    private final PostRequest mRequest;

    public RestVolleyUpload(Context context) {
        mRequest = new PostRequest(context);
    }

    public RestVolleyUpload setRequestEngine(RequestEngine requestEngine) {
        mRequest.setRequestEngine(requestEngine);
        return this;
    }

    public RestVolleyUpload url(String url) {
        mRequest.url(url);
        return this;
    }

    public RestVolleyUpload url(String host, String path) {
        mRequest.url(host + path);
        return this;
    }

    public RestVolleyUpload setRetryPolicy(RetryPolicy retryPolicy) {
        mRequest.setRetryPolicy(retryPolicy);
        return this;
    }

    public RestVolleyUpload addHeader(String name, String value) {
        mRequest.addHeader(name, value);
        return this;
    }

    public RestVolleyUpload addParams(String key, String value) {
        mRequest.addParams(key, value);
        return this;
    }

    public RestVolleyUpload addParams(String key, File file) {
        mRequest.addParams(key, file);
        return this;
    }

    /**
     * The text, in UTF-8, is the body.
     */
    public PostRequest setBody(String body) {
        return mRequest.setBody(new StringEntity(body, "UTF-8"));
    }

    public PostRequest paramsToMultipartEntity() {
        return mRequest.paramsToMultipartEntity();
    }
}
