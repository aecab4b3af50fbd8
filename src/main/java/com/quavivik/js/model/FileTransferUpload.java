/*
 * Gson model for an upload transfer: a uri and its mimeType, both plain strings that stay null
 * when absent.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * @ClassName: FileTransferUpload
 *
 */
public class FileTransferUpload implements BaseJSModelData
{
    @SerializedName("uri")
    private String mUri;

    /**
     * Not validated here; any string is accepted as given.
     */
    @SerializedName("mimeType")
    private String mMimeType;

    public String getUri()
    {
        return mUri;
    }

    public void setUri(String uri)
    {
        this.mUri = uri;
    }

    public String getMimeType()
    {
        return mMimeType;
    }

    public void setMimeType(String mimeType)
    {
        this.mMimeType = mimeType;
    }
}
