/*
 * Toast text from JavaScript, which Gson maps from the key message; it is null when the key is
 * absent.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class UIToast implements BaseJSModelData {

    @SerializedName("message")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
