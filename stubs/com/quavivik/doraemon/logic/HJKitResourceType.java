// Stand-in for the maker's Doraemon library (offline resources; not served): the kinds of resource.
package com.quavivik.doraemon.logic;

public enum HJKitResourceType {
    HYBRID,
    CONFIG
}
