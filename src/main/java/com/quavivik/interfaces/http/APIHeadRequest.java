package com.quavivik.interfaces.http;

/**
 * A HEAD request; its params go in the query string.
 */
public class APIHeadRequest extends APIRequest {

    public APIHeadRequest(String host, String path) {
        super(host, path);
    }
}
