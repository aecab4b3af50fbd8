package com.quavivik.framework.account;

public abstract class UserInfo2 {
	/**
	 * 获取用户名
	 * 
	 * @see AccountManager2#getUserNameList()
	 * @return 用户名
	 */
	public abstract String getUserName();

	/**
	 * 获取用户id，用于标示登录用户
	 * 
	 * @return 用户id
	 */
	public abstract long getUserId();
}
