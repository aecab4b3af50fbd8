/*
 * Reads and writes app settings in the default shared preferences: the study-alert time and on/off
 * flag that AlertUtils schedules from, and the auto-save-media flag.
 */
package com.hj.dictation.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * sharedpreference工具类
 */
public class PreferenceUtils {

    public static void saveAlertTime(Context context, int hour, int minute) {
        String value;
        // Only the minute is zero-padded, so 8 and 5 give "8:05", and 20 and 30 give "20:30".
        // AlertUtils parses both parts with Integer.parseInt, so an unpadded hour still works.
        if (minute < 10) {
            value = hour + ":0" + minute;
        } else {
            value = hour + ":" + minute;
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("pre_alert_study_time", value);
        editor.commit();
    }

    public static String getPreferencedAlertTime(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to "20:00" when no time has been saved.
        return settings.getString("pre_alert_study_time", "20:00");
    }

    public static boolean isAutoSaveMedia(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean("pre_auto_save_media", true);
    }

    public static boolean isAutoAlert(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean("pre_alert_study", false);
    }
}
