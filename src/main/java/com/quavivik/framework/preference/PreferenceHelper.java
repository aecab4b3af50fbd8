/*
 * A static front for older callers that forwards every read and write to
 * PreferenceClient.getInstance, looked up on each call with the context AppManager holds. Nothing
 * is cached here, so every call lands in whatever store that client keeps for the application
 * context. Reads pass the caller's default straight through, except getBoolean(key), which
 * supplies false itself. Writes, removals, clear and listener calls all go through the same
 * per-call lookup.
 */
package com.quavivik.framework.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.framework.app.AppManager;

import java.util.Set;

/**
 * @Deprecated PreferenceHelper replace by {@link com.quavivik.common.preference.PreferenceClient}
 */
@Deprecated
public class PreferenceHelper {

    /**
     * No-op kept for old callers; the context now comes from AppManager on every call.
     */
    @Deprecated
    public static void init(Context context) {
    }

    /**
     * Every method below resolves PreferenceClient through this context, so AppManager must
     * already hold a context before any PreferenceHelper call.
     */
    @Deprecated
    private static Context getAppContext() {
        return AppManager.getInstance().getContext();
    }

    @Deprecated
    public static boolean getBoolean(String key) {
        // Because false is passed as the default, an absent key and a stored false both read as
        // false here. The two-argument form lets the caller pick the default instead.
        return PreferenceClient.getInstance(getAppContext()).getBoolean(key, false);
    }

    @Deprecated
    public static int getInt(String key, int defValue) {
        // This class converts nothing between types, so each key should be read back with the
        // getter that matches the put used to write it.
        return PreferenceClient.getInstance(getAppContext()).getInt(key, defValue);
    }

    @Deprecated
    public static long getLong(String key, long defValue) {
        return PreferenceClient.getInstance(getAppContext()).getLong(key, defValue);
    }

    @Deprecated
    public static String getString(String key, String defValue){
        return PreferenceClient.getInstance(getAppContext()).getString(key, defValue);
    }

    /**
     * TargetApi(11) because string sets in SharedPreferences exist only from API 11; callers on
     * older levels must not reach this method.
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return PreferenceClient.getInstance(getAppContext()).getStringSet(key, defValues);
    }

    @Deprecated
    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceClient.getInstance(getAppContext()).getBoolean(key, defValue);
    }

    @Deprecated
    public static float getFloat(String key, float defValue) {
        return PreferenceClient.getInstance(getAppContext()).getFloat(key, defValue);
    }

    @Deprecated
    public static void putInt(String key, int value) {
        PreferenceClient.getInstance(getAppContext()).putInt(key, value);
    }

    @Deprecated
    public static void putLong(String key, long value) {
        PreferenceClient.getInstance(getAppContext()).putLong(key, value);
    }

    @Deprecated
    public static void putString(String key, String value){
        PreferenceClient.getInstance(getAppContext()).putString(key, value);
    }

    /**
     * Same API 11 limit as getStringSet; writing a set on an older level is not supported by the
     * platform.
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void putStringSet(String key, Set<String> values) {
        PreferenceClient.getInstance(getAppContext()).putStringSet(key, values);
    }

    @Deprecated
    public static void putBoolean(String key, boolean value) {
        PreferenceClient.getInstance(getAppContext()).putBoolean(key, value);
    }

    @Deprecated
    public static void putFloat(String key, float value) {
        PreferenceClient.getInstance(getAppContext()).putFloat(key, value);
    }

    @Deprecated
    public static void remove(String key) {
        PreferenceClient.getInstance(getAppContext()).remove(key);
    }

    @Deprecated
    public static void clear() {
        PreferenceClient.getInstance(getAppContext()).clear();
    }

    /**
     * Registers on the PreferenceClient of the application context, so the same listener must
     * later be passed to unregisterListener.
     */
    @Deprecated
    public static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        PreferenceClient.getInstance(getAppContext()).registerListener(listener);
    }

    /**
     * Pass the exact instance given to registerListener, or the registration is not undone.
     */
    @Deprecated
    public static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        PreferenceClient.getInstance(getAppContext()).unregisterListener(listener);
    }
}
