/*
 * Reads and writes the study reminder time and two on/off settings in the app's default shared
 * preferences, under keys that begin with pre_.
 */
package com.hj.dictation.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ReminderPrefs {
	
	/**
	 * 用于设置提醒的时间
	 * @param ctx
	 * @param hour
	 * @param minute
	 */
	public static void setAlertStudyTime(Context ctx,int hour,int minute){
		// Only the minute is zero-padded, so (8, 5) is stored as "8:05" and (20, 30) as "20:30".
		String time = hour+":"+(minute<10?"0"+minute:minute);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("pre_alert_study_time", time);
		editor.commit();
	}
	/**
	 * 获取用户设置中的提醒时间
	 * @param ctx
	 * @return
	 */
	public static String getAlertStudyTime(Context ctx){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Falls back to "20:00", in the same hour:minute form, when nothing is stored.
		return pref.getString("pre_alert_study_time", "20:00");
	}
	/**
	 * 是否自动保存音频
	 * @param ctx
	 * @return
	 */
	public static boolean isAutoSaveMedia(Context ctx){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Defaults to true when the preference has never been set.
		return pref.getBoolean("pre_auto_save_media", true);
	}
	
	/**
	 * 是否提醒学习
	 * @return
	 */
	public static boolean isAlertStudyEnabled(Context ctx){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Defaults to false, so reminders stay off until the preference is set.
		return pref.getBoolean("pre_alert_study",false);
	}
}
