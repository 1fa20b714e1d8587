// Stand-in for the maker's Doraemon library (offline resources; not served): a config file as loaded, read by
// key. No config package is installed here, so it starts empty.
package com.quavivik.doraemon.model;

import org.json.JSONObject;

public class HJKitConfigAssembledResourceModel extends BaseAssembledResourceModel {
    private JSONObject mConfig = new JSONObject();

    public HJKitConfigAssembledResourceModel(HJKitResource resource) {
        super(resource);
    }

    /** The value under the key, as text; null when the config has none. */
    public String getConfig(String key) {
        return mConfig.has(key) ? mConfig.optString(key) : null;
    }

    public void setConfig(JSONObject config) {
        mConfig = config == null ? new JSONObject() : config;
    }
}
