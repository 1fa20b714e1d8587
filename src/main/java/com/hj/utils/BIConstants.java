/*
 * Holds the string tags for analytics events, grouped by ad surface (banner, ad wall, splash, bind
 * ring), plus two separator strings.
 */
package com.hj.utils;

public class BIConstants {
	// 横向广告BI_TAG
	public static final String BI_SPREAD_SHOW = "Bi_spread_show";						// 广告横栏显示
	public static final String BI_SPREAD_CANCEL = "Bi_spread_cancel";					// 广告横栏关闭
	public static final String BI_SPREAD_CLICK = "Bi_spread_click";						// 广告横栏点击
	
	// 广告墙BI_TAG
	public static final String BI_ADWALL_BUBBLE_CLICK = "Bi_adwall_bubble_click";					// 广告墙按钮点击
	public static final String BI_ADWALL_CANCEL = "Bi_adwall_cancel";								// 广告墙显示关闭按钮点击
	public static final String BI_ADWALL_DOWNLOAD_CLICK = "Bi_adwall_download_onclick";				// 广告墙显示下载APK按钮点击
	public static final String BI_ADWALL_DOWNLOAD_CANCEL_CLICK = "Bi_adwall_download_cancel_onclick";// 广告墙显示取消APK下载点击
	
	// 广告页BI_TAG
	public static final String BI_SPLASH_CLICK = "Bi_splash_click";	
	/**
	 * The tag value says "choose" although the constant name says dialog click; report by the
	 * string value, not the name.
	 */
	public static final String BI_SPLASH_DIALOG_CLICK ="Bi_splash_choose";
	public static final String BI_SPLASH_SHOW = "Bi_splash_show";
	/**
	 * Skip clicks are reported as "Bi_splash_skip".
	 */
	public static final String BI_SPLASH_JUMP_CLICK = "Bi_splash_skip";
	
	// 激活环BI_TAG
	public static final String BI_BIND_CLICK = "Bi_bind_click";					// 激活环按钮点击
	public static final String BI_BIND_DOWNLOAD = "Bi_bind_download";			// 激活环按钮点击后APK下载

	// 分隔符 
	public static final String BI_TABLE_SEPARATOR = "_";						// Bi标识分隔符
	public static final String BI_VALUES_COLON = ":";							// 参数分隔符
	

}
