/*
 * Gson model for an image upload call: a uri from the key uri, a url from the key url, and the
 * strings sent under success and fail.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * @ClassName: FileUploadImageData
 *
 */
public class FileUploadImageData implements BaseJSModelData
{
    /**
     * uri and url are distinct JSON keys held in separate fields, mUri and mURL, so the two must
     * not be swapped.
     */
    @SerializedName("uri")
    private String mUri;

    @SerializedName("url")
    private String mURL;

    /**
     * Both callback strings stay null when their keys are missing.
     */
    @SerializedName("success")
    private String mSuccessCallback;

    @SerializedName("fail")
    private String mFailCallback;

    public String getUri()
    {
        return mUri;
    }

    public void setUri(String uri)
    {
        this.mUri = uri;
    }

    public String getSuccessCallback()
    {
        return mSuccessCallback;
    }

    public void setSuccessCallback(String successCallback)
    {
        mSuccessCallback = successCallback;
    }

    public String getFailCallback()
    {
        return mFailCallback;
    }

    public void setFailCallback(String failCallback)
    {
        mFailCallback = failCallback;
    }

    public String getURL()
    {
        return mURL;
    }

    public void setURL(String URL)
    {
        mURL = URL;
    }
}
