package com.quavivik.interfaces.http;

/**
 * A OPTIONS request; its params go in the query string.
 */
public class APIOptionsRequest extends APIRequest {

    public APIOptionsRequest(String host, String path) {
        super(host, path);
    }
}
