/*
 * Stand-in for com.quavivik.restvolley.RestVolley (the maker's RestVolley library, not served):
 * request engines, each a Volley request queue over an OkHttp 2 client.
 */
package com.quavivik.restvolley;

import android.content.Context;

/**
 * Gives the request engines. Every engine's client keeps its cookies in the one store of the app.
 */
public final class RestVolley {

    private static RequestEngine sDefaultRequestEngine;

    private RestVolley() {
    }

    public static synchronized RequestEngine getDefaultRequestEngine(Context context) {
        if (sDefaultRequestEngine == null) {
            sDefaultRequestEngine = new RequestEngine();
        }
        return sDefaultRequestEngine;
    }

    /**
     * A new engine, with its own request queue.
     */
    public static RequestEngine newRequestEngine(Context context, String engineTag) {
        return new RequestEngine();
    }

    /**
     * Cancels the engine's queued and running requests that carry the tag: their callbacks are not
     * called.
     */
    public static void cancelAll(RequestEngine requestEngine, Object tag) {
        requestEngine.cancelAll(tag);
    }
}
