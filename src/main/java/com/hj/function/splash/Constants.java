/*
 * Action codes stored with each splash ad; SplashManager maps the three non-zero codes onto
 * ActionUtils action types.
 */
package com.hj.function.splash;

public class Constants {
	
	// 动作：初始状态,不动作
	public static final int SPLASH_ACTION_TYPE_NOTHING = 0;
	// 动作：网络地址
	public static final int SPLASH_ACTION_TYPE_WEB = 1;
	// 动作：下载框
	public static final int SPLASH_ACTION_TYPE_DOWNLOAD = 2;
	// 动作：启动Scheme
	public static final int SPLASH_ACTION_TYPE_SCHEME = 3;
}
