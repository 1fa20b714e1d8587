package com.quavivik.interfaces.http;

/**
 * A TRACE request; its params go in the query string.
 */
public class APITraceRequest extends APIRequest {

    public APITraceRequest(String host, String path) {
        super(host, path);
    }
}
