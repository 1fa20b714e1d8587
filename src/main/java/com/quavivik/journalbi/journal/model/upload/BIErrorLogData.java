/*
 * Gson upload record for one error: stack trace, top Activity name, extra data and a project type,
 * added to BICommonData. Fields use the short keys a1 through a4.
 */
package com.quavivik.journalbi.journal.model.upload;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BIExtraData;

/**
 * 描述：错误日志数据
 *
 */
public class BIErrorLogData extends BICommonData {

    /**
     * stacktrace堆栈关键数据
     */
    @SerializedName("a1")
    private String mStacktrace;

    /**
     * 最顶层应用（activity）
     */
    @SerializedName("a2")
    private String mActivityName;

    /**
     * 扩展字段
     */
    @SerializedName("a3")
    private BIExtraData mExtJson;

    /**
     * Serialized under "a4" and passed through unchanged; nothing in this class checks its value.
     */
    @SerializedName("a4")
    private String mProjectType;

    /**
     * Serialized under "a1" as a single string.
     */
    public String getStacktrace() {
        return mStacktrace;
    }

    public void setStacktrace(String stacktrace) {
        mStacktrace = stacktrace;
    }

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        mActivityName = activityName;
    }

    /**
     * Serialized under "a3" as a nested object; stays null unless set.
     */
    public BIExtraData getExtJson() {
        return mExtJson;
    }

    public void setExtJson(BIExtraData extJson) {
        mExtJson = extJson;
    }

    public String getProjectType() {
        return mProjectType;
    }

    public void setProjectType(String projectType) {
        mProjectType = projectType;
    }
}
