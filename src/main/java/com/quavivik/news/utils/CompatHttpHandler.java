package com.quavivik.news.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

/**
 * The response handler the screens extend. They override the text forms onSuccess(String) and
 * onFailure(Throwable, String), with onStart and onFinish: the response body is decoded with the
 * handler's charset and handed on to these (a null body on a network error comes as a null String).
 */
public class CompatHttpHandler extends AsyncHttpResponseHandler {

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error, String content) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(text(responseBody));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(error, text(responseBody));
    }

    private String text(byte[] body) {
        try {
            return body == null ? null : new String(body, getCharset());
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
