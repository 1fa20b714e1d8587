/*
 * Stand-in for com.quavivik.restvolley.webapi.request.DeleteRequest (the maker's RestVolley
 * library, not served).
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;

/**
 * A DELETE with a body (params or entity) when made with withBody, else with its params in the
 * query string and no body.
 */
public class DeleteRequest extends RestVolleyRequestWithBody<DeleteRequest> {

    private final boolean mWithBody;

    public DeleteRequest(Context context, boolean withBody) {
        super(context, Request.Method.DELETE);
        mWithBody = withBody;
    }

    @Override
    boolean paramsInQuery() {
        return !mWithBody || super.paramsInQuery();
    }

    @Override
    byte[] getBody() {
        return mWithBody ? super.getBody() : null;
    }
}
