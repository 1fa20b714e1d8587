/*
 * Stand-in for the request engine of the maker's RestVolley library (not served): a Volley
 * RequestQueue whose network is an OkHttp 2 client.
 */
package com.quavivik.restvolley;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.NoCache;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;

public class RequestEngine {

    /**
     * The app's one cookie store, which every engine's client uses.
     */
    private static final CookieManager COOKIE_MANAGER = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);

    public final OkHttpClient okHttpClient;

    private final Network mNetwork;

    private RequestQueue mRequestQueue;

    RequestEngine() {
        okHttpClient = new OkHttpClient();
        okHttpClient.setCookieHandler(COOKIE_MANAGER);
        mNetwork = new BasicNetwork(new OkHttpStack(okHttpClient));
    }

    /**
     * Sends the request on the calling thread.
     */
    public Network getNetwork() {
        return mNetwork;
    }

    /**
     * The queue of requests sent in the background, whose answers are delivered on the main
     * thread. It starts when first asked for.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = new RequestQueue(new NoCache(), mNetwork);
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    synchronized void cancelAll(Object tag) {
        if (mRequestQueue != null && tag != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
