/*
 * Arguments of a download request from JavaScript, which Gson reads from the keys url and name; an
 * absent key makes its getter return null.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class FileDownloadData implements BaseJSModelData {

    @SerializedName("url")
    private String mUrl;

    @SerializedName("name")
    private String mFileName;

    public String getUrl() {
        return mUrl;
    }

    public String getFileName() {
        return mFileName;
    }
}
