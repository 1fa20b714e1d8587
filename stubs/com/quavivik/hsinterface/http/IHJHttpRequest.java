// Stand-in for the maker's hsinterface library (not available): com.quavivik.hsinterface.http.IHJHttpRequest,
// the typed request: the answer's JSON comes back to the callback as the data type.
package com.quavivik.hsinterface.http;

import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.hj.AbsRequestData;

public interface IHJHttpRequest {

    <D extends AbsRequestData> void execute(APIRequest apiRequest, Class<D> responseDataType, HJAPICallback<D> callback,
                                            Object tag, HttpConnectOptions httpConnectOptions);

    void cancelRequests(Object tag);
}
