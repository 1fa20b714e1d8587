package com.quavivik.imagerequest;

import android.app.Application;

/**
 * Stand-in for the maker's image request library (com.quavivik.imagerequest): its loader is set up with the
 * application whose context and cache it works in. No code of the app loads pictures through it.
 */
public class HJImageLoader {
    private static Application sApplication;

    public static void initImageLoader(Application application) {
        sApplication = application;
    }
}
