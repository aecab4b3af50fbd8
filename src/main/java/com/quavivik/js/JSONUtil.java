/*
 * Builds the JSON string that is handed back to JavaScript. Status and message go straight into
 * the result object. Data is either one value, set with addExtraData(value), or an object of
 * key/value pairs. getInstance returns a new builder each time, and the calls chain.
 */
package com.quavivik.js;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * 回调给JS的json结果：{"status":0,"message":"...","data":{...}}
 */
public class JSONUtil {

    private final JSONObject mResult = new JSONObject();
    private final JSONObject mData = new JSONObject();
    /**
     * A single value meant for the data key; when it is set, it takes the place of the mData
     * pairs.
     */
    private Object mValue;

    public static JSONUtil getInstance() {
        return new JSONUtil();
    }

    public JSONUtil addStatus(int status) {
        put(mResult, "status", status);
        return this;
    }

    public JSONUtil addMessage(String message) {
        put(mResult, "message", message);
        return this;
    }

    public JSONUtil addExtraData(String key, Object value) {
        // A Collection becomes a JSONArray, so a list of "a" and "b" gives ["a","b"]; other values
        // go in as they are.
        put(mData, key, value instanceof Collection ? new JSONArray((Collection<?>) value) : value);
        return this;
    }

    /**
     * data为一个值（如storage_get取到的值），而不是键值对
     */
    public JSONUtil addExtraData(Object value) {
        mValue = value;
        return this;
    }

    public String build() {
        // A single value wins over the key/value pairs, which are then left out. With neither set,
        // no data key is written.
        if (mValue != null) {
            put(mResult, "data", mValue);
        } else if (mData.length() > 0) {
            put(mResult, "data", mData);
        }
        return mResult.toString();
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            // Null is written as JSONObject.NULL, so the key still appears, with the value null.
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
