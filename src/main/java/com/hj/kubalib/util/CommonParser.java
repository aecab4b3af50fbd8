package com.hj.kubalib.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Iterator;

/** Reads a forum answer's top-level fields (status, msg, data, ...) into a table. */
public class CommonParser {

    /** Null when content is not a JSON object. */
    public static Hashtable parseContent(String content) {
        try {
            JSONObject json = new JSONObject(content);
            Hashtable<String, Object> table = new Hashtable<String, Object>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                table.put(key, json.get(key));
            }
            return table;
        } catch (JSONException e) {
            return null;
        }
    }
}
