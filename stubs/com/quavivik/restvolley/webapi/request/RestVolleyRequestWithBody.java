/*
 * Stand-in for com.quavivik.restvolley.webapi.request.RestVolleyRequestWithBody (the maker's
 * RestVolley library, not served).
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okio.Buffer;

/**
 * A request with a body. With an entity set, the entity is the body and the params go in the query
 * string; otherwise the params are the body: multipart when asked for or when one is a file or a
 * stream, else url-encoded.
 */
public abstract class RestVolleyRequestWithBody<T extends RestVolleyRequestWithBody<T>> extends RestVolleyRequest<T> {

    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=" + PARAMS_ENCODING;

    private HttpEntity mHttpEntity;

    private boolean mMultipart;

    private String mMultipartContentType;

    protected RestVolleyRequestWithBody(Context context, int method) {
        super(context, method);
    }

    /**
     * A null entity sends the params as the body.
     */
    public T setBody(HttpEntity httpEntity) {
        mHttpEntity = httpEntity;
        return self();
    }

    public T addParams(String key, File file) {
        return addParams(key, (Object) file);
    }

    public T addParams(String key, InputStream inputStream) {
        return addParams(key, (Object) inputStream);
    }

    void sendParamsAsMultipart() {
        mMultipart = true;
    }

    @Override
    boolean paramsInQuery() {
        return mHttpEntity != null;
    }

    @Override
    byte[] getBody() {
        try {
            if (mHttpEntity != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                mHttpEntity.writeTo(out);
                return out.toByteArray();
            }
            if (mMultipart || hasStreamParams()) {
                Buffer buffer = new Buffer();
                RequestBody body = multipartBody();
                body.writeTo(buffer);
                mMultipartContentType = body.contentType().toString();
                return buffer.readByteArray();
            }
            return encodeParams(mParams).getBytes(PARAMS_ENCODING);
        } catch (IOException e) {
            throw new IllegalStateException("request body could not be read", e);
        }
    }

    /**
     * Read after getBody.
     */
    @Override
    String getBodyContentType() {
        if (mHttpEntity != null) {
            Header contentType = mHttpEntity.getContentType();
            return contentType != null ? contentType.getValue() : null;
        }
        return mMultipartContentType != null ? mMultipartContentType : FORM_CONTENT_TYPE;
    }

    private boolean hasStreamParams() {
        for (Object value : mParams.values()) {
            if (value instanceof File || value instanceof InputStream) {
                return true;
            }
        }
        return false;
    }

    private RequestBody multipartBody() throws IOException {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        MediaType binary = MediaType.parse("application/octet-stream");
        for (Map.Entry<String, Object> param : mParams.entrySet()) {
            Object value = param.getValue();
            if (value instanceof File) {
                File file = (File) value;
                builder.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(binary, file));
            } else if (value instanceof InputStream) {
                builder.addFormDataPart(param.getKey(), param.getKey(),
                        RequestBody.create(binary, readAll((InputStream) value)));
            } else {
                builder.addFormDataPart(param.getKey(), String.valueOf(value));
            }
        }
        return builder.build();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int count; (count = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
