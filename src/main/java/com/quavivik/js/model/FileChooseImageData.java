/*
 * Gson model for an image-picking call. It holds a count, stored as the maximum number of
 * pictures, plus the strings sent under success, cancel and fail.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * @ClassName: FileChooseImageData
 *
 */
public class FileChooseImageData implements BaseJSModelData
{
    /**
     * The JSON key count maps to mMaxPictureCount. An absent key gives 0, and no limit is enforced
     * here.
     */
    @SerializedName("count")
    private int mMaxPictureCount;

    @SerializedName("success")
    private String mSuccessCallback;

    /**
     * cancel is a separate key from fail, so each outcome can have its own string; any of the
     * three may be null.
     */
    @SerializedName("cancel")
    private String mCancelCallback;

    @SerializedName("fail")
    private String mFailCallback;

    public int getMaxPictureCount()
    {
        return mMaxPictureCount;
    }

    public void setMaxPictureCount(int maxPictureCount)
    {
        mMaxPictureCount = maxPictureCount;
    }

    public String getSuccessCallback()
    {
        return mSuccessCallback;
    }

    public void setSuccessCallback(String successCallback)
    {
        mSuccessCallback = successCallback;
    }

    public String getCancelCallback()
    {
        return mCancelCallback;
    }

    public void setCancelCallback(String cancelCallback)
    {
        mCancelCallback = cancelCallback;
    }

    public String getFailCallback()
    {
        return mFailCallback;
    }

    public void setFailCallback(String failCallback)
    {
        mFailCallback = failCallback;
    }
}
