/*
 * Navigator title from JavaScript, which Gson maps from the key title; it is null when the key is
 * absent.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class NavigatorTitle implements BaseJSModelData {

    @SerializedName("title")
    private String mTitle;

    public String getTitle() {
        return mTitle;
    }
}
