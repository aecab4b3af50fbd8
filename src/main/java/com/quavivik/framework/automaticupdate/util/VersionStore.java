/*
 * Keeps two values in the private automatic_update preferences: the skipped version number and the
 * raw JSON of the last version reply. The JSON is stored as given and parsed again on every
 * getVersionInfo call. A bad string is therefore kept, and it shows up only as a null result when
 * read.
 */
package com.quavivik.framework.automaticupdate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quavivik.framework.automaticupdate.model.VersionInfo;

/**
 * 保存最近一次取得的版本信息(服务端返回的 json)和用户选择跳过的版本号
 */
public class VersionStore {

    private static final String PREF_NAME = "automatic_update";
    private static final String KEY_SKIPPED_VERSION = "skipped_version";
    private static final String KEY_VERSION_JSON = "version_json";

    private final SharedPreferences mPreferences;

    public VersionStore(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有跳过的版本时为 0
     */
    public int getSkippedVersion() {
        return mPreferences.getInt(KEY_SKIPPED_VERSION, 0);
    }

    public void saveSkippedVersion(int version) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this sees the new value.
        mPreferences.edit().putInt(KEY_SKIPPED_VERSION, version).apply();
    }

    public void saveVersionJson(String json) {
        mPreferences.edit().putString(KEY_VERSION_JSON, json).apply();
    }

    /**
     * 保存的版本信息；没有保存或无法解析时为 null
     */
    public VersionInfo getVersionInfo() {
        String json = mPreferences.getString(KEY_VERSION_JSON, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new VersionInfoTypeToken(this).getType());
        } catch (Exception e) {
            return null;
        }
    }
}
