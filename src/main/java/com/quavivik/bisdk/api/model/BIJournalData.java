/*
 * Stores one analytics log entry as a mutable bean implementing BaseJournalData: the same event
 * fields that BIData carries, plus the BIAction that produced it, a BILogType classifying the
 * packet, a numeric timestamp and an optional file to upload. Every field has a plain getter and
 * setter, except the page name, which has two setters. Only the event ID and type appear in
 * toString.
 */
package com.quavivik.bisdk.api.model;

import android.app.Activity;

import com.quavivik.basejournal.models.BaseJournalData;

import java.io.File;

/**
 * 
 * <p>
 * Description: 埋点日志实体
 *
 */
public class BIJournalData implements BaseJournalData {
    // 文件数据
	/**用于上传本地日志文件*/
	private File mUploadFile;

	/**
	 * Object-typed fields stay null until set; the primitive timestamp defaults to 0.
	 */
	private BIAction mBIAction;
	private String mEventID;
	private String mEventType;
	private String mActivityName;
	private Long mCount;
	private Long mDuration;
	private BIExtraData mExtraData;
	private BILogType mLogType;
	private long mTimeStamp;
	private String mStacktrace;
	private String mEventLabel;
	private String mEventTriggerCount;
	private BIExtraData mEventData;
	private String mErrorProjectType;

	public File getUploadFile() {
		return mUploadFile;
	}

	public void setUploadFile(File uploadFile) {
		this.mUploadFile = uploadFile;
	}

	public BIAction getBIAction() {
		return mBIAction;
	}

	public void setBIAction(BIAction BIAction) {
		this.mBIAction = BIAction;
	}

	public String getEventID() {
		return mEventID;
	}

	public void setEventID(String eventID) {
		this.mEventID = eventID;
	}

	public String getEventType() {
		return mEventType;
	}

	public void setEventType(String eventType) {
		this.mEventType = eventType;
	}

	/**
	 * Uses Activity.getLocalClassName, which drops the application's package prefix, so the stored
	 * name can be shorter than the full class name that BIData builders record; a null activity
	 * throws NullPointerException.
	 */
	public void setActivityName(Activity context) {
		this.mActivityName = context.getLocalClassName();
	}

	public String getActivityName() {
		return mActivityName;
	}

	public Long getCount() {
		return mCount;
	}

	public void setCount(Long count) {
		this.mCount = count;
	}

	public Long getDuration() {
		return mDuration;
	}

	public void setDuration(Long duration) {
		this.mDuration = duration;
	}

	public BIExtraData getExtraData() {
		return mExtraData;
	}

	public void setExtraData(BIExtraData extraData) {
		this.mExtraData = extraData;
	}

	/**
	 * This overload stores the name as given, including null or empty.
	 */
	public void setActivityName(String activityName) {
		this.mActivityName = activityName;
	}

	public BILogType getLogType() {
		return mLogType;
	}

	public void setLogType(BILogType logType) {
		this.mLogType = logType;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.mTimeStamp = timeStamp;
	}

	public String getStacktrace() {
		return mStacktrace;
	}

	public void setStacktrace(String stacktrace) {
		this.mStacktrace = stacktrace;
	}

	public String getEventLabel() {
		return mEventLabel;
	}

	public void setEventLabel(String eventLabel) {
		this.mEventLabel = eventLabel;
	}

	public String getEventTriggerCount() {
		return mEventTriggerCount;
	}

	public void setEventTriggerCount(String eventTriggerCount) {
		this.mEventTriggerCount = eventTriggerCount;
	}

	public BIExtraData getEventData() {
		return mEventData;
	}

	public void setEventData(BIExtraData eventData) {
		this.mEventData = eventData;
	}

	public String getErrorProjectType() {
		return mErrorProjectType;
	}

	public void setErrorProjectType(String errorProjectType) {
		this.mErrorProjectType = errorProjectType;
	}

    @Override
    public String toString() {
        // For ID "300001" and type "3000" this yields "eventID: 300001,eventType: 3000"; unset
        // values print as "null".
        return String.format("eventID: %s,eventType: %s", mEventID, mEventType);
    }
}
