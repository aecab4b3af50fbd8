/*
 * Saves, reads and clears one access token and its expiry time, both stored as strings in a
 * preference file of their own.
 */
package com.hj.dictation.util;

import android.content.Context;
import android.content.SharedPreferences;

public class QQAccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com_qq_sdk_android";
	
	public static void keepAccessToken(Context context, String token, String exprieTime) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("token", token);
		editor.putString("expiresTime", exprieTime);
		editor.commit();
	}
	/** 
	 * 清空sharepreference 
	 */
	public static void clear(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * Returns {token, expiresTime}, with an empty string for any value not stored, for example
	 * after clear.
	 */
	public static String[] readAccessToken(Context context){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		String values[]={pref.getString("token", ""),pref.getString("expiresTime", "")};
		return  values;
	}
}
