package com.quavivik.news.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * The response handler the screens extend. They override the text forms onSuccess(String) and
 * onFailure(Throwable, String), with onStart and onFinish: android-async-http 1.4.4 decodes the
 * response body with the handler's charset and hands it on to these (a null body on a network
 * error comes as a null String).
 */
public class CompatHttpHandler extends AsyncHttpResponseHandler {
}
