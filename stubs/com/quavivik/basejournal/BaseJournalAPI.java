// Stand-in for the maker's basejournal library: the journal's own RestVolley request engine, so
// journal uploads queue apart from the app's requests.
package com.quavivik.basejournal;

import android.content.Context;

import com.quavivik.restvolley.RequestEngine;
import com.quavivik.restvolley.RestVolley;

public class BaseJournalAPI {

    private static final String ENGINE_TAG = "journal";

    private static RequestEngine sRequestEngine;

    protected static synchronized RequestEngine getRequestEngine(Context context) {
        if (sRequestEngine == null) {
            sRequestEngine = RestVolley.newRequestEngine(context.getApplicationContext(), ENGINE_TAG);
        }
        return sRequestEngine;
    }
}
