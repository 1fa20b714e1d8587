package com.quavivik.interfaces.http;

import org.apache.http.HttpEntity;

/**
 * A POST that uploads: without an entity its params (files among them) are sent as a multipart
 * body.
 */
public class APIUploadRequest extends APIRequest {

    private HttpEntity mHttpEntity;

    public APIUploadRequest(String host, String path) {
        super(host, path);
    }

    public HttpEntity getHttpEntity() {
        return mHttpEntity;
    }

    public void setHttpEntity(HttpEntity httpEntity) {
        mHttpEntity = httpEntity;
    }
}
