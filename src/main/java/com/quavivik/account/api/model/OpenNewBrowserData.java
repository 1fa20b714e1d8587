package com.quavivik.account.api.model;

import com.quavivik.js.BaseJSModelData;

/** What the page sends with navigator_openNewBrowser: the address to open in a new browser. */
public class OpenNewBrowserData implements BaseJSModelData {
    private String url;

    public String getUrl() {
        return url;
    }
}
