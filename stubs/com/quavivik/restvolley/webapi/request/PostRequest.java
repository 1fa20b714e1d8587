/*
 * Stand-in for com.quavivik.restvolley.webapi.request.PostRequest (the maker's RestVolley library,
 * not served).
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;

public class PostRequest extends RestVolleyRequestWithBody<PostRequest> {

    public PostRequest(Context context) {
        super(context, Request.Method.POST);
    }

    /**
     * Sends the params (files among them) as a multipart body.
     */
    public PostRequest paramsToMultipartEntity() {
        sendParamsAsMultipart();
        return this;
    }
}
