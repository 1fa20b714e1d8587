/*
 * Wraps another callback so that a failed request can be retried through a supplied Runnable when
 * AccountAPI.openCDN is set. Start, finish and success events are forwarded to the wrapped
 * callback. On a failure with CDN enabled and a non-200 status, the wrapped callback is never told
 * of the failure.
 */
package com.quavivik.account.api;

import com.quavivik.hsinterface.http.HJAPICallback;

class CDNCallback<Data extends BaseAccountModel> extends HJAPICallback<Data> {

    HJAPICallback<Data> callback;
    Runnable mRunnable;

    CDNCallback(HJAPICallback<Data> callback, Runnable runnable) {
        this.callback = callback;
        this.mRunnable = runnable;
    }

    @Override
    public void onRequestSuccess(Data data, int statusCode) {
        callback.onRequestSuccess(data, statusCode);
    }

    @Override
    public void onRequestStart() {
        super.onRequestStart();
        // The wrapped callback receives the start and finish hooks, so any loading dialog it has
        // is shown and hidden.
        callback.onRequestStart();
    }

    @Override
    public void onRequestFinish() {
        super.onRequestFinish();
        callback.onRequestFinish();
    }

    @Override
    public boolean onRequestFail(Data stateModel, int statusCode) {
        // When the Runnable runs, true is returned. With status 200 or CDN off, the wrapped
        // callback is notified, but its return value is dropped and the base class result is
        // returned instead.
        if(AccountAPI.openCDN && statusCode != 200) {
            mRunnable.run();
            return true;
        } else {
            callback.onRequestFail(stateModel, statusCode);
            return super.onRequestFail(stateModel, statusCode);
        }
    }

}
