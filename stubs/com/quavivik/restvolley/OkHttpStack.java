/*
 * Part of the stand-in for the maker's RestVolley library (not served): Volley's HttpStack over an
 * OkHttp 2 client.
 */
package com.quavivik.restvolley;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.quavivik.restvolley.webapi.request.EngineRequest;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

class OkHttpStack implements com.android.volley.toolbox.HttpStack {

    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String HEADER_CONTENT_ENCODING = "Content-Encoding";

    private final OkHttpClient mClient;

    OkHttpStack(OkHttpClient client) {
        mClient = client;
    }

    /**
     * Timeouts are the request's own where it set them, else Volley's current timeout. A body is
     * gzipped when the request says "Content-Encoding: gzip".
     */
    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        OkHttpClient client = mClient.clone();
        int timeout = request.getTimeoutMs();
        int connectTimeout = timeout;
        int readTimeout = timeout;
        int writeTimeout = timeout;
        if (request instanceof EngineRequest) {
            EngineRequest<?> engineRequest = (EngineRequest<?>) request;
            connectTimeout = positiveOr(engineRequest.getConnectTimeout(), timeout);
            readTimeout = positiveOr(engineRequest.getReadTimeout(), timeout);
            writeTimeout = positiveOr(engineRequest.getWriteTimeout(), timeout);
        }
        client.setConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        client.setReadTimeout(readTimeout, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS);

        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.getUrl());
        String contentType = request.getBodyContentType();
        boolean gzip = false;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (HEADER_CONTENT_TYPE.equalsIgnoreCase(header.getKey())) {
                contentType = header.getValue();
            } else {
                gzip |= HEADER_CONTENT_ENCODING.equalsIgnoreCase(header.getKey()) && "gzip".equalsIgnoreCase(header.getValue());
                builder.header(header.getKey(), header.getValue());
            }
        }
        byte[] body = request.getBody();
        if (body != null && gzip) {
            body = gzip(body);
        }
        builder.method(methodName(request.getMethod()), requestBody(request.getMethod(), contentType, body));

        Response response = client.newCall(builder.build()).execute();
        BasicHttpResponse httpResponse = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), response.code(), response.message()));
        ResponseBody responseBody = response.body();
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(responseBody.byteStream());
        entity.setContentLength(responseBody.contentLength());
        entity.setContentEncoding(response.header(HEADER_CONTENT_ENCODING));
        MediaType responseType = responseBody.contentType();
        if (responseType != null) {
            entity.setContentType(responseType.toString());
        }
        httpResponse.setEntity(entity);
        Headers responseHeaders = response.headers();
        for (int i = 0; i < responseHeaders.size(); i++) {
            httpResponse.addHeader(responseHeaders.name(i), responseHeaders.value(i));
        }
        return httpResponse;
    }

    private static int positiveOr(int value, int fallback) {
        return value > 0 ? value : fallback;
    }

    private static String methodName(int method) {
        switch (method) {
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            case Request.Method.HEAD:
                return "HEAD";
            case Request.Method.OPTIONS:
                return "OPTIONS";
            case Request.Method.TRACE:
                return "TRACE";
            case Request.Method.PATCH:
                return "PATCH";
            default:
                return "GET";
        }
    }

    /**
     * POST, PUT and PATCH always have a body (maybe empty); DELETE has one only when given; the
     * others have none.
     */
    private static RequestBody requestBody(int method, String contentType, byte[] body) {
        MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        switch (method) {
            case Request.Method.POST:
            case Request.Method.PUT:
            case Request.Method.PATCH:
                return RequestBody.create(mediaType, body == null ? new byte[0] : body);
            case Request.Method.DELETE:
                return body == null ? null : RequestBody.create(mediaType, body);
            default:
                return null;
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzipOut = new GZIPOutputStream(out)) {
            gzipOut.write(data);
        }
        return out.toByteArray();
    }
}
