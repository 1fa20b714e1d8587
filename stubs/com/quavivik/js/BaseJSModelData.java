/*
 * Stand-in for the JS bridge library's model type (com.quavivik.js is not served): the data a page hands a JS
 * event, read from its JSON.
 */
package com.quavivik.js;

public interface BaseJSModelData {
}
