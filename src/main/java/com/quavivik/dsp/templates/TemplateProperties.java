/*
 * Stores a component's attributes as strings in a key-sorted map. The typed put methods turn
 * numbers and booleans into text through StringParseUtils, and the typed get methods parse the
 * stored text back the same way.
 */
package com.quavivik.dsp.templates;

import android.text.TextUtils;

import com.quavivik.common.util.StringParseUtils;

import java.util.TreeMap;

/**
 * 模板的属性集合
 */
public class TemplateProperties {
    private TreeMap<String, String> values = new TreeMap<String, String>();

    public void putString(String key, String value) {
        // Null or empty keys are never stored, so getString can answer null for them without
        // touching the map.
        if (!TextUtils.isEmpty(key)) {
            values.put(key, value);
        }
    }

    public void putLong(String key, long value) {
        putString(key, StringParseUtils.longToString(value));
    }

    public void putInt(String key, int value) {
        putString(key, StringParseUtils.intToString(value));

    }

    public void putBoolean(String key, boolean value) {
        putString(key, StringParseUtils.booleanToString(value));
    }

    public void putFloat(String key, float value) {
        putString(key, StringParseUtils.floatToString(value));
    }

    public String getString(String key) {
        return TextUtils.isEmpty(key) ? null : values.get(key);
    }

    /**
     * A missing or empty key hands null to the parser, so the result for it comes from
     * StringParseUtils, not from this class.
     */
    public int getInt(String key) {
        return StringParseUtils.parseIntOrZero(getString(key));
    }

    public long getLong(String key) {
        return StringParseUtils.parseLongOrZero(getString(key));
    }

    public float getFloat(String key) {
        return StringParseUtils.parseFloatOrZero(getString(key));
    }

    public boolean getBoolean(String key) {
        return StringParseUtils.parseBooleanOrFalse(getString(key));
    }
}
