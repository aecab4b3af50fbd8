/*
 * Keeps one show-in-list switch per category key in the private preferences file SORT_PREFERENCE.
 */
package com.hj.dictation.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SortPrefs {
	public static String PREFS_NAME = "SORT_PREFERENCE";
	public static String KEY_PREFIX = "key_pre_";
	/**
	 * 设置是否允许某个大的类别出现在列表中显示
	 * @param ctx
	 * @param key
	 * @param enable
	 */
	public static void setSortEnabled(Context ctx,String key, boolean enable){
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// A key such as "news" is stored as "key_pre_news". Both static fields are non-final, so
		// reassigning either one changes which file or keys are used.
		editor.putBoolean(KEY_PREFIX+key, enable);
		editor.commit();
	}
	/**
	 * 某大类别是否允许出现在列表中
	 * @param ctx
	 * @param key
	 * @return
	 */
	public static boolean isSortEnabled(Context ctx,String key){
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		// A category that has never been set counts as enabled.
		return prefs.getBoolean(KEY_PREFIX+key, true);
	}
}
