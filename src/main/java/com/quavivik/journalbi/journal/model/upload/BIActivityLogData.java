/*
 * Gson upload record for one Activity visit, adding session, timing, name, duration and extra data
 * to BICommonData. Fields use the short keys a1 through a6. Start and end times are held as
 * strings of milliseconds, while the duration is a long.
 */
package com.quavivik.journalbi.journal.model.upload;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BIExtraData;

/**
 * 描述：页面数据（Activity)
 *
 */
public class BIActivityLogData extends BICommonData {

    /**
     * 会话ID
     */
    @SerializedName("a1")
    private String mSessionID;

    /**
     * 开始时间（毫秒）
     */
    @SerializedName("a2")
    private String mStartMillis;

    /**
     * 结束时间（毫秒）
     */
    @SerializedName("a3")
    private String mEndMillis;

    /**
     * activity名称
     */
    @SerializedName("a4")
    private String mActivityName;

    /**
     * 停留时间，当前页面停留时间
     */
    @SerializedName("a5")
    private long mDuration;

    /**
     * 扩展数据
     */
    @SerializedName("a6")
    private BIExtraData mExtJson;

    public String getSessionID() {
        return mSessionID;
    }

    public void setSessionID(String sessionID) {
        mSessionID = sessionID;
    }

    /**
     * Held as text, so the JSON carries it as a string rather than a number.
     */
    public String getStartMillis() {
        return mStartMillis;
    }

    public void setStartMillis(String startMillis) {
        mStartMillis = startMillis;
    }

    public String getEndMillis() {
        return mEndMillis;
    }

    public void setEndMillis(String endMillis) {
        mEndMillis = endMillis;
    }

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        mActivityName = activityName;
    }

    /**
     * A long, serialized under "a5" as a JSON number, unlike the string start and end times.
     */
    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    /**
     * Serialized under "a6" as a nested object; it stays null unless set.
     */
    public BIExtraData getExtJson() {
        return mExtJson;
    }

    public void setExtJson(BIExtraData extJson) {
        mExtJson = extJson;
    }
}
