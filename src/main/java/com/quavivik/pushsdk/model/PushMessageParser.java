/*
 * Builds QuavivikPushMessage objects three ways: convert reads every field from one JSON string,
 * buildFromMap takes a title and content plus a string map, and buildFromJson takes a title and
 * content plus a JSON string. All three look up the same KEY_ names and send the flags text
 * through the static parseFlags. On the JSON paths a missing key gives an empty string and mode 0,
 * while on the map path a missing key gives null.
 */
package com.quavivik.pushsdk.model;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息解析类
 */
@SuppressWarnings("unused")
public class PushMessageParser implements Converter<QuavivikPushMessage, String> {

    public static final String KEY_AUDIO = "audio";
    public static final String KEY_ICON = "icon";
    public static final String KEY_ACTION = "action";
    public static final String KEY_FLAGS = "flags";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_WEB_URI = "web_uri";
    public static final String KEY_MODE = "mode";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_TRACK = "track";

    @Override
    public QuavivikPushMessage convert(String chars) {

        JSONObject jsonObject;
        try {
            // Malformed text ends the call with null after the stack trace is printed, so callers
            // must check the result.
            jsonObject = new JSONObject(chars);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        QuavivikPushMessage message = new QuavivikPushMessage();
        message.setIcon(jsonObject.optString(KEY_ICON));
        message.setAudio(jsonObject.optString(KEY_AUDIO));
        message.setAction(jsonObject.optString(KEY_ACTION, ""));
        // parseFlags falls back to DEFAULT_MUTE for an unknown flag name.
        message.setFlags(parseFlags(jsonObject.optString(KEY_FLAGS)));
        message.setTitle(jsonObject.optString(KEY_TITLE));
        message.setContent(jsonObject.optString(KEY_CONTENT, ""));
        message.setWebUrl(jsonObject.optString(KEY_WEB_URI));
        // optInt gives 0 when mode is missing or cannot be read as a number.
        message.setMode(jsonObject.optInt(KEY_MODE, 0));
        message.setTrack(jsonObject.optString(KEY_TRACK, ""));

        return message;
    }

    /**
     * 根据标题、内容以及键值对构建推送消息
     *
     * @return pushmessage
     */
    public QuavivikPushMessage buildFromMap(String title, String content, Map<String, String> values) {
        QuavivikPushMessage message = new QuavivikPushMessage();
        message.setTitle(title);
        message.setContent(content);
        message.setIcon(getOrDefault(values, KEY_ICON, null));
        message.setAudio(getOrDefault(values, KEY_AUDIO, null));
        message.setAction(getOrDefault(values, KEY_ACTION, null));
        // A missing flags entry passes null to parseFlags, which returns DEFAULT_MUTE.
        message.setFlags(parseFlags(getOrDefault(values, KEY_FLAGS, null)));
        message.setWebUrl(getOrDefault(values, KEY_WEB_URI, null));
        try {
            // A missing mode falls back to "0"; a non-numeric value, or a null mapped to the key,
            // throws NumberFormatException and also ends as 0, e.g. "x" gives 0.
            message.setMode(Integer.valueOf(getOrDefault(values, KEY_MODE, "0")));
        } catch (NumberFormatException ignored) {
            message.setMode(0);
        }

        message.setTrack(getOrDefault(values, KEY_TRACK, ""));

        return message;
    }

    /**
     * 根据标题、内容以及JSON字符串构建推送消息，JSON解析失败时返回null
     *
     * @return PushMessage
     */
    public QuavivikPushMessage buildFromJson(String title, String content, String values) {
        QuavivikPushMessage message = new QuavivikPushMessage();
        message.setTitle(title);
        message.setContent(content);

        JSONObject object;
        try {
            object = new JSONObject(values);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        message.setIcon(object.optString(KEY_ICON));
        message.setAudio(object.optString(KEY_AUDIO));
        message.setAction(object.optString(KEY_ACTION, ""));
        message.setFlags(parseFlags(object.optString(KEY_FLAGS)));
        message.setWebUrl(object.optString(KEY_WEB_URI));
        message.setMode(object.optInt(KEY_MODE, 0));
        message.setTrack(object.optString(KEY_TRACK, ""));

        return message;
    }

    /**
     * A key present with a null value returns null rather than the default, so a track mapped to
     * null stays null.
     */
    private String getOrDefault(Map<String, String> map, String key, String defaultVal) {
        if (!map.containsKey(key)) {
            return defaultVal;
        }
        return map.get(key);
    }

    public static QuavivikPushMessage.PushFlags parseFlags(String value) {
        if (TextUtils.isEmpty(value)) {
            return QuavivikPushMessage.PushFlags.DEFAULT_MUTE;
        }

        // The pipe is escaped because split takes a regex; each name is trimmed and its mask ORed
        // in, so "DEFAULT_SOUND | DEFAULT_LIGHT" gives 1|4 = 5, which valueOfMask returns as
        // DEFAULT_SOUND_LIGHT.
        String[] flags = value.split("\\|");
        int result = 0;
        for (String flag : flags) {
            try {
                result = result | QuavivikPushMessage.PushFlags.valueOf(flag.trim()).getMask();
            } catch (IllegalArgumentException e) {
                // One unknown name discards the rest, so "DEFAULT_SOUND|LOUD" yields DEFAULT_MUTE.
                return QuavivikPushMessage.PushFlags.DEFAULT_MUTE;
            }
        }

        // A combined mask with no matching constant, such as 7 from all three single flags, comes
        // back as DEFAULT_MUTE.
        return QuavivikPushMessage.PushFlags.valueOfMask(result);
    }
}
