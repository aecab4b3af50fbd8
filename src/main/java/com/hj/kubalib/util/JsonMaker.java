package com.hj.kubalib.util;

import com.google.a.af;
import com.google.a.k;
import com.google.a.q;
import com.google.a.v;
import com.google.a.y;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public class JsonMaker {

    private static final k gson = new q().j();
    private static final String TAG = "JsonMaker";


    /**
     * Returns null for a null map or when JSONObject cannot be built.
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
     * Returns null for null input and also when af is thrown, so callers cannot tell a failed
     * parse from null.
     */
    public static <T> T fromJson(String json, Type typeOfSrc) {

        T model = null;
        if (json == null) {
            return null;
        }
        try {
            model = gson.a(json, typeOfSrc);
        }//error json data
        catch (af e) {
            LogUtils.e(TAG, "fromJson error: " + e.toString());
            e.printStackTrace();
        }


        return model;
    }

    public static <T> T fromJson(y js, Type typeOfSrc) {

        T model = null;
        if (js == null) {
            return null;
        }
        try {
            model = gson.a(js, typeOfSrc);
        }//error json data
        catch (af e) {
            LogUtils.e(TAG, "fromJson error: " + e.toString());
            e.printStackTrace();
        }


        return model;

    }

    /**
     * A null object gives null here, while toJson(v) gives "" for null.
     */
    public static String toJson(Object object) {
        if (object instanceof v) {
            toJson((v) object);
        }
        return object != null ? gson.b(object) : null;
    }

    public static String toJson(v js) {
        // A null argument gives "" rather than null.
        return js != null ? gson.a(js) : "";
    }


}
