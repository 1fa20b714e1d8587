/*
 * Follows the same delegating pattern as CDNCallback for APICallbackWithRequest: each event goes
 * first to the base class and then to the wrapped callback, including the request given to
 * setRequest. Unlike CDNCallback, the fallback Runnable runs on any failure while openCDN is set,
 * whatever the status.
 */
package com.quavivik.account.api;

import com.quavivik.account.api.model.APICallbackWithRequest;
import com.quavivik.interfaces.http.APIRequest;

class RestVolleyCDNCallback<Data extends BaseAccountModel> extends APICallbackWithRequest<Data> {


    APICallbackWithRequest<Data> callback;
    Runnable mRunnable;

    RestVolleyCDNCallback(APICallbackWithRequest<Data> callback, Runnable runnable) {
        this.callback = callback;
        this.mRunnable = runnable;
    }

    @Override
    public void onRequestStart() {
        super.onRequestStart();
        callback.onRequestStart();
    }

    @Override
    public void onRequestFinish() {
        super.onRequestFinish();
        callback.onRequestFinish();
    }

    @Override
    public void onRequestSuccess(Data data, int statusCode) {
        super.onRequestSuccess(data, statusCode);
        callback.onRequestSuccess(data, statusCode);
    }

    @Override
    public boolean onRequestFail(Data stateModel, int statusCode) {
        // With CDN enabled, the wrapped callback gets no failure event and true is returned;
        // otherwise the wrapped callback's return value is passed back.
        if(AccountAPI.openCDN) {
            mRunnable.run();
            return true;
        } else {
            super.onRequestFail(stateModel, statusCode);
            return callback.onRequestFail(stateModel, statusCode);
        }
    }

    @Override
    public void setRequest(APIRequest request) {
        // Forwarding the request means the wrapped callback holds the same request object as this
        // wrapper.
        super.setRequest(request);
        callback.setRequest(request);
    }

}
