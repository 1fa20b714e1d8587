/*
 * Stand-in for the JS bridge library's local-resource map (com.quavivik.js is not served): ids that pages may
 * load (hjlocalresource://..) and the local paths the browser answers them from.
 */
package com.quavivik.js.api;

import java.util.HashMap;
import java.util.Map;

public class HJUploadResourceMap {
    private static final Map<String, String> DATA = new HashMap<>();

    public static synchronized void putData(String id, String path) {
        DATA.put(id, path);
    }

    public static synchronized String getData(String id) {
        return DATA.get(id);
    }
}
