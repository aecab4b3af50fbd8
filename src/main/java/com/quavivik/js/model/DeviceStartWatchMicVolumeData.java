/*
 * Gson model for a call that starts watching microphone volume. It holds a frequency and the
 * strings sent under onChange, success and fail.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * @ClassName: DeviceStartWatchMicVolumeData
 *
 */
public class DeviceStartWatchMicVolumeData implements BaseJSModelData
{
    /**
     * Primitive int, so an absent key yields 0. No unit or range is enforced here; any check
     * belongs to the consumer.
     */
    @SerializedName("frequency")
    private int mFrequency;

    /**
     * Stored as the onChange string exactly as received, without validation.
     */
    @SerializedName("onChange")
    private String mOnChangeCallback;

    /**
     * All three callback fields stay null when their keys are missing.
     */
    @SerializedName("success")
    private String mSuccessCallback;

    @SerializedName("fail")
    private String mFailCallback;

    public int getFrequency()
    {
        return mFrequency;
    }

    public void setFrequency(int frequency)
    {
        mFrequency = frequency;
    }

    public String getOnChangeCallback()
    {
        return mOnChangeCallback;
    }

    public void setOnChangeCallback(String onChangeCallback)
    {
        mOnChangeCallback = onChangeCallback;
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
}
