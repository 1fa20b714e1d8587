package com.quavivik.interfaces.http;

import org.apache.http.HttpEntity;

/**
 * A PUT request. Without an entity its params are the body; with one, the entity is the body.
 */
public class APIPutRequest extends APIRequest {

    private HttpEntity mHttpEntity;

    public APIPutRequest(String host, String path) {
        super(host, path);
    }

    public HttpEntity getHttpEntity() {
        return mHttpEntity;
    }

    public void setHttpEntity(HttpEntity httpEntity) {
        mHttpEntity = httpEntity;
    }
}
