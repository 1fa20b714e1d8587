// Stand-in for the maker's Doraemon library (offline resources; not served): a resource asked for by name.
package com.quavivik.doraemon.model;

import com.quavivik.doraemon.logic.HJKitResourceType;

public class HJKitResource {
    private final String mName;
    private final HJKitResourceType mType;

    public HJKitResource(String name, HJKitResourceType type) {
        mName = name;
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public HJKitResourceType getType() {
        return mType;
    }
}
