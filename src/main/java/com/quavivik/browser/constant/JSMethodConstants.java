/*
 * Holds the names of JavaScript functions the native side calls on the page: back-key presses,
 * page pause and resume, and the start and stop of native audio playback.
 */
package com.quavivik.browser.constant;

public class JSMethodConstants {
	/** 安卓返回键按下的JS方法名 */
	public static final String ON_BACK_PRESSED = "onBackPressed";
	
	/**
	 * 离开页面的JS方法名。用于通知网页，防止音频内容继续播放
	 */
	public static final String ON_PAUSE = "onPause";

	/**
	 * 进入页面的JS方法名。用于通知网页，可以播放音频内容
	 */
	public static final String ON_RESUME = "onResume";

	/**
	 * 开始播放音频的JS方法名。用于客户端在播放音频前通知网页避免衔接播放
	 */
	public static final String ON_NATIVE_MEDIA_PLAY = "onNativeMediaPlay";
	
	/**
	 * 停止播放音频的JS方法名。用于客户端在播放音频完成后通知网页可以继续播放
	 */
	public static final String ON_NATIVE_MEDIA_STOP = "onNativeMediaStop";
}
