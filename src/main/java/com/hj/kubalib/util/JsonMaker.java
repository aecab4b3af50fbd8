/*
 * Converts between JSON text and Java objects with one shared Gson instance; maps are serialized
 * through org.json's JSONObject instead. Parse and build failures are logged or printed and come
 * back as null, not as exceptions.
 */
package com.hj.kubalib.util;

import com.hj.dictation.util.Logger;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public class JsonMaker {

    /**
     * Gson with default settings; Gson instances are thread-safe, so one static copy serves all
     * calls.
     */
    private static final Gson gson = new GsonBuilder().create();
    private static final String TAG = "JsonMaker";


    /**
     * Returns null for a null map and also when building or printing the JSONObject throws.
     */
    public static String toJsonFromMap(Map<String, Serializable> map) {

        String stringJson = null;
        if (map != null) {
            try {
                JSONObject jsonObject = new JSONObject(map);
                stringJson = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return stringJson;
    }

    /**
     * Returns null for null input and also when JsonSyntaxException is thrown, so callers cannot tell a failed
     * parse from null.
     */
    public static <T> T fromJson(String json, Type typeOfSrc) {

        T model = null;
        if (json == null) {
            return null;
        }
        try {
            // Only JsonSyntaxException is caught; any other exception from Gson goes on to the
            // caller.
            model = gson.fromJson(json, typeOfSrc);
        }//error json data
        catch (JsonSyntaxException e) {
            Logger.error(TAG, "fromJson error: " + e.toString());
            e.printStackTrace();
        }


        return model;
    }

    /**
     * Same contract as the String overload but starts from an already parsed tree, so it is null
     * for null input and for a JsonSyntaxException.
     */
    public static <T> T fromJson(JsonObject js, Type typeOfSrc) {

        T model = null;
        if (js == null) {
            return null;
        }
        try {
            model = gson.fromJson(js, typeOfSrc);
        }//error json data
        catch (JsonSyntaxException e) {
            Logger.error(TAG, "fromJson error: " + e.toString());
            e.printStackTrace();
        }


        return model;

    }

    /**
     * A null object gives null here, while toJson(JsonElement) gives "" for null.
     */
    public static String toJson(Object object) {
        if (object instanceof JsonElement) {
            toJson((JsonElement) object);
        }
        // Gson's default output is used; null input stays null rather than the text "null".
        return object != null ? gson.toJson(object) : null;
    }

    /**
     * Null gives the empty string, not null.
     */
    public static String toJson(JsonElement js) {
        return js != null ? gson.toJson(js) : "";
    }


}
