/*
 * Gson model of the log config response, extending BIResponseData. Most settings are ints used as
 * 0/1 flags, or as a 0/1 choice for sort, rather than booleans. "ext" is kept as an untyped
 * Object, and toString renders the whole object as JSON.
 */
package com.quavivik.journalbi.journal.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.model.BIResponseData;
import com.quavivik.restvolley.GsonUtils;

/**
 * 描述：日志配置信息的response data
 *
 */
public class BILogConfigResponseData extends BIResponseData {

    /**
     * 间隔
     */
    @SerializedName("interval")
    private int mInterval;

    /**
     * 是否需要杀进程
     * |>    0: 不需要；
     * |>    1: 需要。
     */
    @SerializedName("killme")
    private int mKillMe;

    /**
     * 是否仅仅在WiFi环境下发送
     */
    @SerializedName("onlywifi")
    private int mOnlyWifi;

    /**
     * 发送时，是否按session来批量发送，如果是1，则按session发送，session断开后才发送，0则不按session，
     */
    @SerializedName("session")
    private int mSession;

    /**
     * 上传时数据排列方式，0：按类型，1：按时间
     */
    @SerializedName("sort")
    private int mSort;

    /**
     * 是否还原上传resume日志
     */
    @SerializedName("resumelog")
    private int mResumeLog;

    /**
     * 扩展数据
     */
    @SerializedName("ext")
    private Object mExtraData;

    public int getInterval() {
        return mInterval;
    }

    public void setInterval(int interval) {
        mInterval = interval;
    }

    /**
     * Per the field doc, 0 means no kill and 1 means kill; the getter returns the raw int without
     * checking.
     */
    public int getKillMe() {
        return mKillMe;
    }

    public void setKillMe(int killMe) {
        mKillMe = killMe;
    }

    public int getOnlyWifi() {
        return mOnlyWifi;
    }

    public void setOnlyWifi(int onlyWifi) {
        mOnlyWifi = onlyWifi;
    }

    public int getSession() {
        return mSession;
    }

    public void setSession(int session) {
        mSession = session;
    }

    /**
     * 0 orders the upload by type and 1 orders it by time, per the field doc.
     */
    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public int getResumeLog() {
        return mResumeLog;
    }

    public void setResumeLog(int resumeLog) {
        mResumeLog = resumeLog;
    }

    /**
     * When Gson reads a JSON object into an Object field, it produces generic map and list
     * structures, so callers must cast or walk them.
     */
    public Object getExtraData() {
        return mExtraData;
    }

    public void setExtraData(Object extraData) {
        mExtraData = extraData;
    }

    @Override
    public String toString() {
        // Output uses the serialized keys such as "killme" and "onlywifi", not the Java field
        // names.
        return GsonUtils.optToJsonString(this);
    }
}
