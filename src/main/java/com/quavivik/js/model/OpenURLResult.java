/*
 * Holds a single URL string bound to the JSON key url by Gson's SerializedName, read and written
 * through plain accessors.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class OpenURLResult implements BaseJSModelData {

    @SerializedName(value = "url")
    private String mURL;

    public String getURL() {
        return mURL;
    }

    public void setURL(String URL) {
        mURL = URL;
    }
}
