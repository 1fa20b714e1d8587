package com.quavivik.interfaces.http;

/**
 * A GET request; its params go in the query string.
 */
public class APIGetRequest extends APIRequest {

    public APIGetRequest(String host, String path) {
        super(host, path);
    }
}
