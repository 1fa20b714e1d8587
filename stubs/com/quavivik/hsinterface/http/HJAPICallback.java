// Stand-in for the maker's hsinterface library (not available): com.quavivik.hsinterface.http.HJAPICallback,
// what a typed request reports: start, the parsed answer or failure, finish. Each step does nothing
// until overridden.
package com.quavivik.hsinterface.http;

public abstract class HJAPICallback<D> {

    public void onRequestStart() {
    }

    public void onRequestFinish() {
    }

    public void onRequestSuccess(D data, int httpStatus) {
    }

    /**
     * fromCache: the answer was read from the GET cache rather than the network.
     */
    public void onRequestSuccess(D data, int httpStatus, boolean fromCache) {
        onRequestSuccess(data, httpStatus);
    }

    /**
     * Returns whether the failure was handled.
     */
    public boolean onRequestFail(D data, int httpStatus) {
        return false;
    }
}
