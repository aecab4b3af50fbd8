/*
 * Stores one sort flag per list in the SORT_PREFERENCE file, under the list key prefixed with
 * key_pre_. A list that was never set reads as true. For example, setListSort(con, "7", false)
 * writes key_pre_7=false.
 */
package com.hj.dictation.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MySortPreferenceUtils {
    public static String SORT_PREFERENCE = "SORT_PREFERENCE";
    public static String SORT_KEY_PRE = "key_pre_";

    public static void setListSort(Context con, String key, boolean sort) {
        SharedPreferences settings = con.getSharedPreferences(SORT_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SORT_KEY_PRE + key, sort);
        editor.commit();
    }

    public static boolean getListSort(Context con, String key) {
        SharedPreferences settings = con.getSharedPreferences(SORT_PREFERENCE, Context.MODE_PRIVATE);
        return settings.getBoolean(SORT_KEY_PRE + key, true);
    }
}
