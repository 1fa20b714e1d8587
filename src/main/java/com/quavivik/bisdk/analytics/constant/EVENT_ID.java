/*
 * Maps each analytics event constant to its numeric code string, which toString returns;
 * fromString reverses the mapping.
 */
package com.quavivik.bisdk.analytics.constant;

/**
 * Description: 埋点事件事件ID
 */
@Deprecated
public enum EVENT_ID {
	/**
	 * 安装成功时的ID
	 */
	ID_INSTALL_SUCCESS("100001"),
	/**
	 * 点击链接
	 */
	ID_CLICK_LINK("111001"),
	/**
	 * 点击标签
	 */
	ID_CLICK_LABEL("111002"),
	/**
	 * 注册成功
	 */
	ID_REGISTER_SUCCESS("200101"),
	/**
	 * 分享
	 */
	ID_SHARE("300001"),
	/**
	 * 分享失败
	 */
	ID_SHARE_FAIL("300002"),
	/**
	 * 点赞
	 */
	ID_LIKE("300003"),
	/**
	 * 评论
	 */
	ID_COMMENT("300004");
	String value;

	EVENT_ID(String eventId) {
		this.value = eventId;
	}

	@Override
	public String toString() {
		return value;
	}

	/**
	 * Scans values() comparing case-insensitively with each code, so "300001" yields ID_SHARE;
	 * null text or a code matching no constant returns null.
	 */
	public static EVENT_ID fromString(String text) {
		if (text != null) {
			for (EVENT_ID id : EVENT_ID.values()) {
				if (text.equalsIgnoreCase(id.toString())) {
					return id;
				}
			}
		}
		return null;
	}
}
