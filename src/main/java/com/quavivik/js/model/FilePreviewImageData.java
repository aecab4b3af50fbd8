/*
 * Arguments of an image preview from JavaScript, which Gson maps from the keys current, a single
 * URL, and urls, a list; an absent key gives null.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.util.ArrayList;

public class FilePreviewImageData implements BaseJSModelData {

    @SerializedName("current")
    private String mCurrentUrl;

    @SerializedName("urls")
    private ArrayList<String> mUrls;

    public String getCurrentUrl() {
        return mCurrentUrl;
    }

    public ArrayList<String> getUrls() {
        return mUrls;
    }
}
