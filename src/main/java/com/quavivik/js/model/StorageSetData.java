/*
 * Pairs a string key with a value of any JSON type, both bound to JSON names by SerializedName.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class StorageSetData implements BaseJSModelData {

    @SerializedName(value = "key")
    private String mKey;

    /**
     * Declared as Object, so Gson picks the runtime type from the JSON: a map, list, String,
     * Double or Boolean.
     */
    @SerializedName(value = "value")
    private Object mValue;

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        mValue = value;
    }
}
