/*
 * Gson upload record for one custom event, adding its type, ID, value data, label, page, trigger
 * count, session and extra data to BICommonData. Fields use the short keys a1 through a8. Two
 * separate BIExtraData fields exist: the event's own values under "a3" and the general extension
 * under "a8".
 */
package com.quavivik.journalbi.journal.model.upload;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BIExtraData;

/**
 * 描述：自定义事件上传数据模型
 *
 */
public class BIEventData extends BICommonData {

    /**
     * 日志的类型
     */
    @SerializedName("a1")
    private String mEventType;

    /**
     * 自定义事件ID
     */
    @SerializedName("a2")
    private String mEventID;

    /**
     * 自定义事件数值
     */
    @SerializedName("a3")
    private BIExtraData mEventJson;

    /**
     * 事件lable
     */
    @SerializedName("a4")
    private String mLabel;

    /**
     * 当前事件所在的page名称
     */
    @SerializedName("a5")
    private String mActivity;

    /**
     * 事件在当前页面触发的次数
     */
    @SerializedName("a6")
    private String mEventTriggerCount;

    /**
     * 会话ID
     */
    @SerializedName("a7")
    private String mSessionID;

    /**
     * 扩展字段1
     */
    @SerializedName("a8")
    private BIExtraData mExtJson;

    public String getEventType() {
        return mEventType;
    }

    public void setEventType(String eventType) {
        mEventType = eventType;
    }

    public String getEventID() {
        return mEventID;
    }

    public void setEventID(String eventID) {
        mEventID = eventID;
    }

    /**
     * Serialized under "a3"; separate from the extension object returned by getExtJson.
     */
    public BIExtraData getEventJson() {
        return mEventJson;
    }

    public void setEventJson(BIExtraData eventJson) {
        mEventJson = eventJson;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getActivity() {
        return mActivity;
    }

    public void setActivity(String activity) {
        mActivity = activity;
    }

    /**
     * Held as a string, so the count appears quoted in the JSON.
     */
    public String getEventTriggerCount() {
        return mEventTriggerCount;
    }

    public void setEventTriggerCount(String eventTriggerCount) {
        mEventTriggerCount = eventTriggerCount;
    }

    /**
     * Serialized under "a7", while the activity record carries its session ID under "a1".
     */
    public String getSessionID() {
        return mSessionID;
    }

    public void setSessionID(String sessionID) {
        this.mSessionID = sessionID;
    }

    /**
     * Serialized under "a8"; stays null unless set.
     */
    public BIExtraData getExtJson() {
        return mExtJson;
    }

    public void setExtJson(BIExtraData extJson) {
        mExtJson = extJson;
    }
}
