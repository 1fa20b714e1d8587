/*
 * Gson model for a list of package names under the JSON key "p". The list starts empty, so the
 * getter returns non-null unless null is passed to the setter.
 */
package com.quavivik.journalbi.journal.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：Doraemon竞品配置信息（与客户端本地比对）
 *
 */
public class BIDoraemonConfigCompetitorInfo {

    /**
     * 包名list
     */
    @SerializedName("p")
    private List<String> mPackageNames = new ArrayList<>();

    public List<String> getPackageNames() {
        return mPackageNames;
    }

    public void setPackageNames(List<String> packageNames) {
        mPackageNames = packageNames;
    }
}
