// Stand-in for the maker's hsinterface library (not available): com.quavivik.hsinterface.http.IHJHttpRequest,
// the typed request engine: sends a request and hands its JSON answer, parsed, to the callback.
package com.quavivik.hsinterface.http;

import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.hj.AbsRequestData;

public interface IHJHttpRequest {

    <D extends AbsRequestData> void execute(APIRequest apiRequest, Class<D> responseDataType, HJAPICallback<D> callback,
            Object tag, HttpConnectOptions httpConnectOptions);

    void cancelRequests(Object tag);
}
