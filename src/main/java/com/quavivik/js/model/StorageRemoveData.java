/*
 * Carries one key string under the JSON name "key"; having only a getter, mKey is filled by
 * reflective parsing such as Gson's.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class StorageRemoveData implements BaseJSModelData{

    @SerializedName(value = "key")
    private String mKey;

    public String getKey() {
        return mKey;
    }
}
