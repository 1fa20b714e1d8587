/*
 * Stand-in for com.quavivik.restvolley.webapi.RestVolleyResponse (the maker's RestVolley library,
 * not served).
 */
package com.quavivik.restvolley.webapi;

/**
 * The answer of a request sent on the calling thread: data is the body, or null when the request
 * failed.
 */
public class RestVolleyResponse<T> {

    public final T data;

    public RestVolleyResponse(T data) {
        this.data = data;
    }
}
