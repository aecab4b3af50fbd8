/*
 * Holds one process-wide instance, created with double-checked locking, and caches one
 * SharedPreferences object per file name. Every read and write resolves its file through prefs.
 * Writes use apply, which updates memory at once and saves to disk later. The key-only overloads
 * read defaultName on each call, so init can change their file at any time.
 */
package com.quavivik.common.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences of this process, by file name; an empty name is the default preferences.
 * PreferenceClient serves them to other processes. After init(Context, name) the key-only
 * methods use the file given there.
 */
public class PreferenceStore {

    /**
     * volatile so that a thread seeing a non-null value outside the lock also sees a fully built
     * store.
     */
    private static volatile PreferenceStore instance;

    private final Context context;

    private final Map<String, SharedPreferences> preferences = new HashMap<>();

    private String defaultName;

    private PreferenceStore(Context context) {
        // Keeps the application context, so the singleton never holds on to an activity passed in
        // by a caller.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; once the instance exists, later contexts are ignored.
     */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    public static void init(Context context, String prefName) {
        // Overwrites defaultName on every call; a null or empty name sends the key-only methods to
        // the default preferences.
        getInstance(context).defaultName = prefName;
    }

    /**
     * Null until init or getInstance(Context) has run.
     */
    public static PreferenceStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs(String prefName) {
        // The default preferences are looked up each time and never enter the cache, so evict has
        // no effect on them.
        if (TextUtils.isEmpty(prefName)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        // The lock makes the lookup and insert one step, so two threads asking for a new name
        // cache the same object.
        synchronized (preferences) {
            SharedPreferences sp = preferences.get(prefName);
            if (sp == null) {
                sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                preferences.put(prefName, sp);
            }
            return sp;
        }
    }

    /**
     * Only forgets the cached object. The stored values stay, and the next prefs call for that
     * name fetches it again.
     */
    public void evict(String prefName) {
        synchronized (preferences) {
            preferences.remove(prefName);
        }
    }

    public boolean contains(String prefName, String key) {
        return prefs(prefName).contains(key);
    }

    public int getInt(String prefName, String key, int def) {
        return prefs(prefName).getInt(key, def);
    }

    public long getLong(String prefName, String key, long def) {
        return prefs(prefName).getLong(key, def);
    }

    public String getString(String prefName, String key, String def) {
        return prefs(prefName).getString(key, def);
    }

    public Set<String> getStringSet(String prefName, String key, Set<String> def) {
        return prefs(prefName).getStringSet(key, def);
    }

    public boolean getBoolean(String prefName, String key, boolean def) {
        return prefs(prefName).getBoolean(key, def);
    }

    public float getFloat(String prefName, String key, float def) {
        return prefs(prefName).getFloat(key, def);
    }

    public void putInt(String prefName, String key, int value) {
        // apply returns before the disk write, but a read right after it in this process already
        // sees the new value.
        prefs(prefName).edit().putInt(key, value).apply();
    }

    public void putLong(String prefName, String key, long value) {
        prefs(prefName).edit().putLong(key, value).apply();
    }

    public void putString(String prefName, String key, String value) {
        prefs(prefName).edit().putString(key, value).apply();
    }

    public void putStringSet(String prefName, String key, Set<String> value) {
        prefs(prefName).edit().putStringSet(key, value).apply();
    }

    public void putBoolean(String prefName, String key, boolean value) {
        prefs(prefName).edit().putBoolean(key, value).apply();
    }

    public void putFloat(String prefName, String key, float value) {
        prefs(prefName).edit().putFloat(key, value).apply();
    }

    public void remove(String prefName, String key) {
        prefs(prefName).edit().remove(key).apply();
    }

    public void clear(String prefName) {
        prefs(prefName).edit().clear().apply();
    }

    public void registerListener(String prefName, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps listeners only weakly, so callers need their own reference or
        // the listener can stop firing.
        prefs(prefName).registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(String prefName, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(prefName).unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Before init, defaultName is null, so for example getInt("k", 0) reads from the default
     * preferences.
     */
    public int getInt(String key, int def) {
        return getInt(defaultName, key, def);
    }

    public String getString(String key, String def) {
        return getString(defaultName, key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return getBoolean(defaultName, key, def);
    }

    public void putInt(String key, int value) {
        putInt(defaultName, key, value);
    }

    public void putString(String key, String value) {
        putString(defaultName, key, value);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean(defaultName, key, value);
    }
}
