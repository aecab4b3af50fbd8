/*
 * Saves, reads and clears a token and its expiry time, stored as strings in the shared preferences
 * file com_qq_sdk_android.
 */
package com.hj.dictation.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * qq 授权保存到sharedPreferences
 */
public class QqTokenStore {
	private static final String PREFS_NAME = "com_qq_sdk_android";
	
	public static void saveToken(final Context context,final String token_,final String expiresTime){
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND).edit();
		editor.putString("token", token_);
		editor.putString("expiresTime", expiresTime);
		editor.commit();
	}
	public static void clearToken(final Context context){
		final SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND).edit();
		// clear removes every key in this preferences file, not just the two that saveToken
		// writes.
		editor.clear();
		editor.commit();
	}
	public static String[] getToken(final Context context){
		String[] result = new String[2];
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
		// Index 0 holds the token and index 1 the expiry. Each is an empty string when nothing is
		// stored.
		result[0] = pref.getString("token", "");
		result[1] = pref.getString("expiresTime", "");
	    return result;
	}
}
