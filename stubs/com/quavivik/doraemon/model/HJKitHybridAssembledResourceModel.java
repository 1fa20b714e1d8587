// Stand-in for the maker's Doraemon library (offline resources; not served): a hybrid package as loaded. No
// package is ever installed here, so it has no package config and no local or online paths; the caller takes
// its own online page.
package com.quavivik.doraemon.model;

public class HJKitHybridAssembledResourceModel extends BaseAssembledResourceModel {

    public HJKitHybridAssembledResourceModel(HJKitResource resource) {
        super(resource);
    }

    public HJKitHybridPackageConfig getHJKitHybridPackageConfig() {
        return null;
    }

    public boolean isMustOnline() {
        return false;
    }

    public String getMainPagePath() {
        return null;
    }

    public String getMainOnlineUrl() {
        return null;
    }

    public String getBaseOnlineUrl() {
        return null;
    }

    public String getBaseLocalPath() {
        return null;
    }
}
