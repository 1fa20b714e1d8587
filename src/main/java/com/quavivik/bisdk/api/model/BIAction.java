package com.quavivik.bisdk.api.model;

/**
 * Description: 统计行为
 */
public enum BIAction {
	/**
	 * App打开事件
	 */
	ON_RESUME(0),
	/**
	 * App关闭事件
	 */
	ON_PAUSE(1),
	/**
	 * 页面启动事件
	 */
	ON_PAGE_START(2),
	/**
	 * 页面结束事件
	 */
	ON_PAGE_END(3),
	/**
	 * 自定义事件
	 */
	ON_EVENT(4),
	/**
	 * 异常事件
	 */
	ON_ERROR(5),

	/**
	 * 错误码事件
	 */
	ON_ERROR_CODE(6),

	/**
	 * 上传文件
	 */
	ON_UPLOAD_FILE(7),

	/**
	 * App启动事件
	 */
	ON_START_UP(8);

	private int mAction;

	private BIAction(int action) {
		mAction = action;
	}

	/**
	 * Returns the code given in the constructor, not ordinal(); today both run 0 to 8 in
	 * declaration order.
	 */
	public int value() {
		return mAction;
	}
}
