/*
 * Part of the stand-in for the maker's RestVolley library (not served): the Volley request that a
 * RestVolleyRequest sends.
 */
package com.quavivik.restvolley.webapi.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class EngineRequest<D> extends Request<D> {

    private static final Gson GSON = new Gson();

    private final RestVolleyRequest<?> mOwner;
    private final Map<String, String> mHeaders;
    private final byte[] mBody;
    private final String mBodyContentType;
    private final Class<D> mDataType;
    private final RestVolleyCallback<D> mCallback;
    private int mConnectTimeout;
    private int mReadTimeout;
    private int mWriteTimeout;
    private volatile NetworkResponse mNetworkResponse;

    EngineRequest(RestVolleyRequest<?> owner, int method, String url, Map<String, String> headers, byte[] body,
                  String bodyContentType, Class<D> dataType, RestVolleyCallback<D> callback) {
        super(method, url, null);
        mOwner = owner;
        mHeaders = headers;
        mBody = body;
        mBodyContentType = bodyContentType;
        mDataType = dataType;
        mCallback = callback;
    }

    void setTimeouts(int connectTimeout, int readTimeout, int writeTimeout) {
        mConnectTimeout = connectTimeout;
        mReadTimeout = readTimeout;
        mWriteTimeout = writeTimeout;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public int getWriteTimeout() {
        return mWriteTimeout;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return mBody;
    }

    @Override
    public String getBodyContentType() {
        return mBodyContentType != null ? mBodyContentType : super.getBodyContentType();
    }

    @Override
    protected Response<D> parseNetworkResponse(NetworkResponse response) {
        mNetworkResponse = response;
        try {
            return Response.success(read(response, mDataType), null);
        } catch (JsonParseException | UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(D data) {
        if (mCallback != null) {
            NetworkResponse response = mNetworkResponse;
            mCallback.onSuccess(response.statusCode, data, response.headers, response.notModified,
                    response.networkTimeMs, null);
            mCallback.onFinished(mOwner);
        }
    }

    /**
     * A parse error keeps the status of the answer it could not read.
     */
    @Override
    public void deliverError(VolleyError error) {
        if (mCallback != null) {
            NetworkResponse response = error.networkResponse != null ? error.networkResponse : mNetworkResponse;
            D data = null;
            if (response != null) {
                try {
                    data = read(response, mDataType);
                } catch (JsonParseException | UnsupportedEncodingException e) {
                    data = null;
                }
            }
            String message = error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
            mCallback.onFail(response != null ? response.statusCode : 0, data, response != null ? response.headers : null,
                    response != null && response.notModified, error.getNetworkTimeMs(), message);
            mCallback.onFinished(mOwner);
        }
    }

    /**
     * The body as text (UTF-8 unless the answer names its charset), read from JSON unless String is
     * asked for.
     */
    @SuppressWarnings("unchecked")
    static <D> D read(NetworkResponse response, Class<D> dataType) throws UnsupportedEncodingException {
        String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers,
                RestVolleyRequest.PARAMS_ENCODING));
        if (dataType == String.class) {
            return (D) text;
        }
        return GSON.fromJson(text, dataType);
    }
}
