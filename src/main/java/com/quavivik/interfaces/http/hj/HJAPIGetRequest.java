package com.quavivik.interfaces.http.hj;

import com.quavivik.interfaces.http.APIGetRequest;

/**
 * A GET whose answers are cached: by its request type it is answered from the cache, from the
 * network, or first from the cache and then from the network (the default).
 */
public class HJAPIGetRequest extends APIGetRequest {

    public enum RequestType {
        NET_ONLY,
        CACHE_ONLY,
        CACHE_AND_NET
    }

    private final RequestType mRequestType;

    public HJAPIGetRequest(String host, String path) {
        this(host, path, RequestType.CACHE_AND_NET);
    }

    public HJAPIGetRequest(String host, String path, RequestType requestType) {
        super(host, path);
        mRequestType = requestType;
    }

    public RequestType getRequestType() {
        return mRequestType;
    }
}
