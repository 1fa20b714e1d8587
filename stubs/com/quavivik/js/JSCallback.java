/*
 * Stand-in for the JS bridge library's callback (com.quavivik.js is not served): how a JS event answers the
 * page, by calling the page's function of the given name with a JSON argument.
 */
package com.quavivik.js;

public interface JSCallback {

    void callJS(String callbackName, String json);
}
