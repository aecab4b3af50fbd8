/*
 * Shares one Gson for reading and writing web api JSON. The readers turn an empty text or any
 * parse failure into null.
 */
package com.quavivik.restvolley;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson for the web api models. The readers answer null for an empty or unreadable text.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any exception becomes null, not only a syntax error, so null also covers the text
            // "null" and a type mismatch.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gson writes a null object as the text "null".
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
