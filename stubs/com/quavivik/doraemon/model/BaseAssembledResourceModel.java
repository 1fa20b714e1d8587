// Stand-in for the maker's Doraemon library (offline resources; not served): what a load hands back.
package com.quavivik.doraemon.model;

public class BaseAssembledResourceModel {
    private final HJKitResource mResource;

    public BaseAssembledResourceModel(HJKitResource resource) {
        mResource = resource;
    }

    public HJKitResource getResource() {
        return mResource;
    }
}
