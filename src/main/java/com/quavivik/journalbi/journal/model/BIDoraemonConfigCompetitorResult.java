/*
 * Gson model that splits package names into "installed" and "notInstalled" lists. Unlike the
 * config model, both lists start null, so callers must check for null until they are set or
 * deserialized.
 */
package com.quavivik.journalbi.journal.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 描述：Doraemon配置竞品应用与本地对比结果的数据模型
 *
 */
public class BIDoraemonConfigCompetitorResult {

    /**
     * 安装了的list
     */
    @SerializedName("installed")
    private List<String> mInstallPackageNames;

    /**
     * 未安装的list
     */
    @SerializedName("notInstalled")
    private List<String> mUninstallPackageNames;

    /**
     * Returns the list itself rather than a copy, so changes made by the caller change this
     * object.
     */
    public List<String> getInstallPackageNames() {
        return mInstallPackageNames;
    }

    public void setInstallPackageNames(List<String> installPackageNames) {
        mInstallPackageNames = installPackageNames;
    }

    public List<String> getUninstallPackageNames() {
        return mUninstallPackageNames;
    }

    public void setUninstallPackageNames(List<String> uninstallPackageNames) {
        mUninstallPackageNames = uninstallPackageNames;
    }
}
