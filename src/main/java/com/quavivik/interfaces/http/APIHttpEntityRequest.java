package com.quavivik.interfaces.http;

import org.apache.http.HttpEntity;

/**
 * A POST whose body is the given entity, sent with the given content type; its params go in the
 * query string.
 */
public class APIHttpEntityRequest extends APIRequest {

    public static final String CONTENT_TYPE_JSON = "application/json";

    private HttpEntity mHttpEntity;

    public APIHttpEntityRequest(String host, String path, HttpEntity httpEntity, String contentType) {
        super(host, path);
        mHttpEntity = httpEntity;
        addHeader("Content-Type", contentType);
    }

    public HttpEntity getHttpEntity() {
        return mHttpEntity;
    }

    public void setHttpEntity(HttpEntity httpEntity) {
        mHttpEntity = httpEntity;
    }
}
