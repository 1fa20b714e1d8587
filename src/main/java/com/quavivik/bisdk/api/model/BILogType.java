/*
 * Classifies log packets by type, each carrying an integer code that getValue returns and to
 * converts back.
 */
package com.quavivik.bisdk.api.model;

/**
 *
 * Description: 日志类型，区别数据包的类型
 */
public enum BILogType {
    /**
     * 客户端日志
     */
    CLIENT(7),
	/**
	 * 普通事件日志
	 */
	EVENT(3),

	/**
	 * 行为日志，如页面跳转，启动等
	 */
	ACTIVITY(2),

	/**
	 * 错误日志
	 */
	ERROR(4),

	/**
	 * 上传文件日志
	 */
	UPLOAD_FILE(0);

	int mLogType;

	private BILogType(int logType) {
		mLogType = logType;
	}

	public int getValue() {
		return mLogType;
	}

	// Unknown values fall back to EVENT.
	public static BILogType to(int logType) {
		BILogType log;
		// For example to(4) gives ERROR and to(0) UPLOAD_FILE, while to(1) and to(3) both give
		// EVENT.
		switch (logType) {
            case 7:
                log = CLIENT;
                break;

		case 2:
			log = ACTIVITY;
			break;
		case 3:
			log = EVENT;
			break;
		case 4:
			log = ERROR;
			break;
		case 0:
			log = UPLOAD_FILE;
			break;
		default:
			log = EVENT;
			break;
		}
		return log;
	}
}
