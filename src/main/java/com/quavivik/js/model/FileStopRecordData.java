/*
 * Gson model for a stop-recording call that carries only the strings under success, cancel and
 * fail, with no other payload.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * @ClassName: FileStopRecordData
 *
 */
public class FileStopRecordData implements BaseJSModelData
{
    /**
     * All three stay null when their keys are absent, so the consumer must handle a missing
     * callback.
     */
    @SerializedName("success")
    private String mSuccessCallback;

    @SerializedName("cancel")
    private String mCancelCallback;

    @SerializedName("fail")
    private String mFailCallback;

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
