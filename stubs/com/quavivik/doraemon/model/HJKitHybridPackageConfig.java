// Stand-in for the maker's Doraemon library (offline resources; not served): an installed hybrid package's
// pages by route.
package com.quavivik.doraemon.model;

import java.util.HashMap;
import java.util.Map;

public class HJKitHybridPackageConfig {
    private final Map<String, String> mEntries = new HashMap<>();

    public Map<String, String> getEntries() {
        return mEntries;
    }
}
