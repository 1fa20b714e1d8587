/*
 * Stand-in for the JS bridge library's network requests (com.quavivik.js is not served): sends the requests
 * pages hand the app (form-encoded, GET in the query), off the main thread, and tells the observers the app
 * registered how each went.
 */
package com.quavivik.js.util;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.js.model.NetworkRequestData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSNetworkRequestManager {
    private static final JSNetworkRequestManager INSTANCE = new JSNetworkRequestManager();
    private static final int TIMEOUT_MS = 15000;

    private final List<JSNetworkRequestObserver> mObservers = new ArrayList<>();

    public static JSNetworkRequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerObserver(JSNetworkRequestObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void unRegisterObserver(JSNetworkRequestObserver observer) {
        mObservers.remove(observer);
    }

    private synchronized List<JSNetworkRequestObserver> observers() {
        return new ArrayList<>(mObservers);
    }

    /** Sends the request; the listener and the observers hear the answer on the main thread. */
    public void request(final NetworkRequestData data, final Listener listener) {
        for (JSNetworkRequestObserver observer : observers()) {
            observer.onStart(data);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final APIResponse<String> response = send(data);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        int code = response.getStatusCode();
                        String result = response.getData();
                        boolean ok = code >= 200 && code < 300;
                        for (JSNetworkRequestObserver observer : observers()) {
                            if (ok) {
                                observer.onSuccess(data, result, code, response);
                            } else {
                                observer.onFail(data, result, code, response);
                            }
                        }
                        listener.onResponse(response);
                    }
                });
            }
        }).start();
    }

    private static APIResponse<String> send(NetworkRequestData data) {
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            String method = data.getMethod() == null ? "GET" : data.getMethod().toUpperCase();
            StringBuilder form = new StringBuilder();
            if (data.getParams() != null) {
                for (Map.Entry<String, Object> e : data.getParams().entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            }
            String url = data.getHost() + (data.getPath() == null ? "" : data.getPath());
            if (method.equals("GET") && form.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + form;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            if (!method.equals("GET")) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    headers.put(e.getKey(), e.getValue().get(0));
                    if (e.getKey().equalsIgnoreCase("Set-Cookie")) {
                        for (String value : e.getValue()) {
                            CookieManager.getInstance().setCookie(url, value);
                        }
                    }
                }
            }
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) > 0) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            return new APIResponse<>(code, headers, body.toString("UTF-8"), false,
                    System.currentTimeMillis() - start, connection.getResponseMessage());
        } catch (Exception e) {
            return new APIResponse<>(0, new HashMap<String, String>(), "", false,
                    System.currentTimeMillis() - start, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public interface Listener {
        void onResponse(APIResponse<String> response);
    }

    /** Hears each request a page has the app send. */
    public static class JSNetworkRequestObserver {

        public void onStart(NetworkRequestData data) {
        }

        public void onSuccess(NetworkRequestData data, String result, int code, APIResponse<String> response) {
        }

        public void onFail(NetworkRequestData data, String result, int code, APIResponse<String> response) {
        }
    }
}
