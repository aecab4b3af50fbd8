/*
 * Gson model holding a single string read from the JSON key uri; it stays null if that key is
 * absent.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * @ClassName: FileTransferDownload
 *
 */
public class FileTransferDownload implements BaseJSModelData
{
    @SerializedName("uri")
    private String mUri;

    public String getUri()
    {
        return mUri;
    }

    public void setUri(String uri)
    {
        this.mUri = uri;
    }
}
