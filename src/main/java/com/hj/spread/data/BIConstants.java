/*
 * Defines string keys for statistics events: splash clicks, ad-wall bubble, cancel and download
 * clicks, spread clicks and bind clicks. It also defines two separator strings used when composing
 * upload fields from those keys.
 */
package com.hj.spread.data;

/**
 * 
 * 说明 BIkey常量， 便于生成BI上传字段
 */
public class BIConstants {
	/**
	 * The separators sit with the keys so every caller joins them with the same characters.
	 */
	public static final String BI_TABLE_SEPARATOR = "_";
	public static final String BI_VALUES_COLON = ":";

	/**
	 * 开机推广点击
	 */
	public static final String BI_SPLASH_CLICK = "Bi_splash_click";

	/**
	 * 广告墙冒泡点击
	 */
	public static final String BI_ADWALL_BUBBLE_CLICK = "Bi_adwall_bubble_click";

	/**
	 * 推广墙取消按钮点击
	 */
	public static final String BI_ADWALL_CANCEL = "Bi_adwall_cancel";

	/**
	 * 推广墙下载点击
	 */
	public static final String BI_ADWALL_DOWNLOAD_CLICK = "Bi_adwall_download_onclick";

	/**
	 * 推广墙下载取消点击
	 */
	public static final String BI_ADWALL_DOWNLOAD_CANCEL_CLICK = "Bi_adwall_download_cancel_onclick";
	
	
	/**
	 * 夺宝绑定点击下载次数
	 */
	public static final String BI_BIND_DOWNLOAD="Bi_bind_download";
	
	/**
	 * 推广点击
	 */
	public static final String BI_SPREAD_CLICK="Bi_spread_click";
	
	/**
	 * 推广取消点击
	 */
	public static final String BI_SPREAD_CANCEL="Bi_spread_cancel";
	
	/**
	 * 绑定左侧点击
	 */
	public static final String BI_BIND_CLICK="Bi_bind_click";
	
	
	
	
}
