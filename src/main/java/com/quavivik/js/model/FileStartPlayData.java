/*
 * Gson model for starting playback: a url and a localId, plus the strings sent under complete and
 * error.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * @ClassName: FileStartPlayData
 *
 */
public class FileStartPlayData implements BaseJSModelData
{
    @SerializedName("url")
    private String mUrl;

    /**
     * The JSON key is localId, while the accessors are spelled getLocalid and setLocalid; both
     * refer to this field.
     */
    @SerializedName("localId")
    private String mLocalid;

    /**
     * Callbacks here are keyed complete and error, not success and fail as in the other models.
     */
    @SerializedName("complete")
    private String mCompleteCallback;

    @SerializedName("error")
    private String mErrorCallback;

    public String getCompleteCallback()
    {
        return mCompleteCallback;
    }

    public void setCompleteCallback(String completeCallback)
    {
        mCompleteCallback = completeCallback;
    }

    public String getErrorCallback()
    {
        return mErrorCallback;
    }

    public void setErrorCallback(String errorCallback)
    {
        mErrorCallback = errorCallback;
    }

    public String getLocalid()
    {
        return mLocalid;
    }

    public void setLocalid(String localid)
    {
        mLocalid = localid;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public void setUrl(String url)
    {
        mUrl = url;
    }
}
