/*
 * Stand-in for the maker's web-browser library (not served): the callback a browser screen reports its life
 * cycle to. EngNewsApp sets none.
 */
package com.quavivik.browser;

public interface WebBrowserLifeCycleCallback {
}
