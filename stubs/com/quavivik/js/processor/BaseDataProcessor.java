/*
 * Stand-in for the JS bridge library's data processor (com.quavivik.js is not served): does the work of a JS
 * event with the model read from the page's JSON.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

public interface BaseDataProcessor {

    <D extends BaseJSModelData> void process(Context context, D model, String callback, JSCallback jsCallback);
}
