/*
 * Describes one analytics record (event ID and type, page name, counters, extra maps, an error
 * trace or a file to upload) and is assembled only through the nested builders, since the
 * constructor is private. Each builder creates a fresh BIData in its constructor, its setters fill
 * it, and build() returns that same object, so calling build() twice gives one instance and later
 * builder calls still change it. Builders that accept a Context record the Context's fully
 * qualified runtime class name, or an empty string for null. Extra data is either replaced
 * wholesale or, in ShareBuilder and PageBuilder, merged with entries the builder already set.
 */
package com.quavivik.bisdk.api.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class BIData {
	/**
	 * Keys under which ErrorBuilder.setErrorCodeModel stores the error module, code and message in
	 * the extra data.
	 */
	public static final String ERROR_CODE = "error_code";
	public static final String ERROR_INFO = "error_info";
	public static final String MODULE = "module";
	/**
	 * 分享事件ID 300001
	 */
	public static final String EVENT_SHARE_ID = "300001";
	
	/**
	 * 分享事件类型
	 */
	public static final String EVENT_SHARE_TYPE = "3000";
	
	/**
	 * 分享事件平台Key
	 */
	public static final String EVENT_SHARE_KEY_PLATFORM = "platform";

	/**
	 * 分享事件LinkKey
	 */
	public static final String EVENT_SHARE_KEY_LINK = "link";
	/**
	 * 事件ID
	 */
	private String mEventID;
	/**
	 * 事件类型
	 */
	private String mEventType;
	/**
	 * 页面名称
	 */
	private String mActivityName;
	/**
	 * 计数
	 */
	private Long mCount;
	/*
	 duration：页面停留时长或播放时长
	*/
	private Long mDuration;
	/**
	 * 扩展字段
	 */
	private BIExtraData mExtraData;
	/**
	 * 上传的文件
	 */
	private File mFile;
	/**
	 * 用于收集异常发生时的堆栈信息
	 */
	private String mStacktrace;
	/**
	 * 事件标签
	 */
	private String mEventLabel;
	/**
	 * 事件触发次数
	 */
	private String mEventTriggerCount;
	/**
	 * 事件数据
	 */
	private BIExtraData mEventData;
	/**
	 * 错误日志分类
	 */
	private String mErrorProjectType;

	private BIData() {
	}

	public String getEventID() {
		return mEventID;
	}

	public void setEventID(String eventID) {
		mEventID = eventID;
	}

	public String getEventType() {
		return mEventType;
	}

	public void setEventType(String eventType) {
		mEventType = eventType;
	}

	/**
	 * Count and duration are boxed Longs, so null means the value was never set, distinct from 0.
	 */
	public Long getCount() {
		return mCount;
	}

	public void setCount(Long count) {
		mCount = count;
	}

	public Long getDuration() {
		return mDuration;
	}

	public void setDuration(Long duration) {
		mDuration = duration;
	}

	public BIExtraData getExtraData() {
		return mExtraData;
	}

	public void setExtraData(BIExtraData extraData) {
		mExtraData = extraData;
	}

	public File getFile() {
		return mFile;
	}

	public void setFile(File file) {
		mFile = file;
	}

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

	public String getEventLabel() {
		return mEventLabel;
	}

	public void setEventLabel(String eventLabel) {
		mEventLabel = eventLabel;
	}

	public String getEventTriggerCount() {
		return mEventTriggerCount;
	}

	public void setEventTriggerCount(String eventTriggerCount) {
		mEventTriggerCount = eventTriggerCount;
	}

	public BIExtraData getEventData() {
		return mEventData;
	}

	public void setEventData(BIExtraData eventData) {
		mEventData = eventData;
	}

	public String getErrorProjectType() {
		return mErrorProjectType;
	}

	public void setErrorProjectType(String errorProjectType) {
		mErrorProjectType = errorProjectType;
	}

	public static class DefaultBuilder {
		BIData mBIData;

		/**
		 * The Context's class name stands in for the page name; for an Activity class MainActivity
		 * in package com.example this gives "com.example.MainActivity".
		 */
		public DefaultBuilder(Context context) {
			this(context != null ? context.getClass().getName() : "");
		}

		public DefaultBuilder(String activityName) {
			mBIData = new BIData();
			mBIData.setActivityName(activityName);
		}

		public DefaultBuilder setExtData(BIExtraData extraData) {
			mBIData.setExtraData(extraData);
			return this;
		}

		public BIData build() {
			return mBIData;
		}
	}

	/**
	 * Adds no behavior; its inherited setExtData returns DefaultBuilder, so chained calls continue
	 * on the base type.
	 */
	public static class ActivityBuilder extends DefaultBuilder {
		public ActivityBuilder(Context context) {
			super(context);
		}

		public ActivityBuilder(String activityName) {
			super(activityName);
		}
	}

	public static class ShareBuilder {
		BIData mBIData;

		/**
		 * Event ID and type are always set to the share constants; the platform and link entries
		 * are added only when info is non-null.
		 */
		public ShareBuilder(BIShareInfo info) {
			mBIData = new BIData();
			mBIData.setEventID(BIData.EVENT_SHARE_ID);
			mBIData.setEventType(EVENT_SHARE_TYPE);

			if (info != null) {
				BIExtraData data = new BIExtraData();
				data.put(EVENT_SHARE_KEY_PLATFORM, info.getPlatform());
				data.put(EVENT_SHARE_KEY_LINK, info.getLink());

				mBIData.setExtraData(data);
			}
		}

		// Merges the share platform/link entries into the given data.
		public ShareBuilder setExtraData(BIExtraData extraData) {
			// The caller's object is modified in place and becomes the record's extra data, with
			// the builder's entries put after the caller's; a null argument leaves the existing
			// entries untouched.
			if (extraData != null) {
				if (mBIData.getExtraData() != null) {
					extraData.putAll(mBIData.getExtraData());
				}
				mBIData.setExtraData(extraData);
			}
			return this;
		}

		public BIData build() {
			return mBIData;
		}
	}

	public static class PageBuilder {
		static final String PARENT = "parent";
		BIData mBIData;

		public PageBuilder(String parent) {
			mBIData = new BIData();

			// The extra data always starts with a parent entry, so build() never returns a page
			// record without one.
			BIExtraData data = new BIExtraData();
			// A null or empty parent is replaced by this builder's class name,
			// "com.quavivik.bisdk.api.model.BIData$PageBuilder".
			data.put(PARENT, TextUtils.isEmpty(parent) ? this.getClass()
					.getName() : parent);
			mBIData.setExtraData(data);
		}

		public PageBuilder setExtData(BIExtraData data) {
			// Same merge as ShareBuilder: a later setExtData keeps the parent entry because the
			// existing entries are put into the new object last.
			if (data != null) {
				if (mBIData.getExtraData() != null) {
					data.putAll(mBIData.getExtraData());
				}
				mBIData.setExtraData(data);
			}
			return this;
		}

		public BIData build() {
			return mBIData;
		}
	}

	public static class EventBuilder {
		BIData mBIData;

		/**
		 * The event ID is stored as given with no check against known codes; a null Context gives
		 * an empty page name.
		 */
		public EventBuilder(Context context, String eventID) {
			this(context != null ? context.getClass().getName() : "", eventID);
		}

		public EventBuilder(String activityName, String eventID) {
			mBIData = new BIData();
			mBIData.setEventID(eventID);
			mBIData.setActivityName(activityName);
		}

		public EventBuilder setEventData(BIExtraData eventData) {
			mBIData.setEventData(eventData);
			return this;
		}

		public EventBuilder setExtData(BIExtraData data) {
			mBIData.setExtraData(data);
			return this;
		}

		public EventBuilder setEventType(String eventType) {
			mBIData.setEventType(eventType);
			return this;
		}

		public EventBuilder setEventLabel(String eventLabel) {
			mBIData.setEventLabel(eventLabel);
			return this;
		}

		public EventBuilder setEventTriggerCount(String triggerCount) {
			mBIData.setEventTriggerCount(triggerCount);
			return this;
		}

		public EventBuilder setCount(Long count) {
			mBIData.setCount(count);
			return this;
		}

		public EventBuilder setDuration(Long duration) {
			mBIData.setDuration(duration);
			return this;
		}

		public BIData build() {
			return mBIData;
		}
	}

	public static class ErrorBuilder {
		BIData mBIData;

		public ErrorBuilder(Context context) {
			this(context != null ? context.getClass().getName() : "");
		}

		public ErrorBuilder(String activityName) {
			mBIData = new BIData();
			mBIData.setActivityName(activityName);
		}

		public ErrorBuilder setErrorMessage(String error) {
			mBIData.setStacktrace(error);
			return this;
		}

		public ErrorBuilder setProjectType(String projectType){
			mBIData.setErrorProjectType(projectType);
			return this;
		}

		/**
		 * Replaces any extra data set before it, and a later setExtData call discards these three
		 * entries, so call order decides what survives; a null argument throws
		 * NullPointerException at the first getter.
		 */
		public ErrorBuilder setErrorCodeModel(BIErrorCodeModule errorCodeModel) {
			BIExtraData data = new BIExtraData();
			data.put(BIData.MODULE, errorCodeModel.getErrorModule());
			data.put(BIData.ERROR_CODE, errorCodeModel.getErrorCode());
			data.put(BIData.ERROR_INFO, errorCodeModel.getErrorInfo());
			mBIData.setExtraData(data);
			return this;
		}

		/**
		 * Unlike PageBuilder, this replaces rather than merges.
		 */
		public ErrorBuilder setExtData(BIExtraData data) {
			mBIData.setExtraData(data);
			return this;
		}

		public BIData build() {
			return mBIData;
		}

	}

	public static class UploadFileBuilder {
		BIData mBIData;

		/**
		 * @param sourceFile
		 *            要上传的日志文件
		 */
		public UploadFileBuilder(Context context, File sourceFile) {
			// The file reference is stored as given, with no existence check, and may be null.
			mBIData = new BIData();
			mBIData.setFile(sourceFile);
			mBIData.setActivityName(context != null ? context.getClass()
					.getName() : "");
		}

		public UploadFileBuilder setExtData(BIExtraData extraData) {
			mBIData.setExtraData(extraData);
			return this;
		}

		public BIData build() {
			return mBIData;
		}
	}
}
