/*
 * Stand-in for the web-browser SDK's window manager (com.quavivik.browser is not served): knows the browser
 * screens that are open and closes the newest.
 */
package com.quavivik.browser;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class WebBrowserManager {
    private static final WebBrowserManager INSTANCE = new WebBrowserManager();

    private final List<Activity> mWindows = new ArrayList<>();

    public static WebBrowserManager getInstance() {
        return INSTANCE;
    }

    void add(Activity window) {
        mWindows.add(window);
    }

    void remove(Activity window) {
        mWindows.remove(window);
    }

    public void closeWindow() {
        if (!mWindows.isEmpty()) {
            mWindows.get(mWindows.size() - 1).finish();
        }
    }
}
