/*
 * Gson model for a start-shake call from JS: a sensor number plus the strings sent under success
 * and fail.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * @ClassName: DeviceStartShakeData
 *
 */
public class DeviceStartShakeData implements BaseJSModelData
{
    /**
     * Primitive int, so a missing key gives 0. Nothing here checks the range.
     */
    @SerializedName("sensor")
    private int mSensor;

    /**
     * Both strings stay null when their keys are absent.
     */
    @SerializedName("success")
    private String mSuccess;

    @SerializedName("fail")
    private String mFail;

    public int getSensor()
    {
        return mSensor;
    }

    public void setSensor(int sensor)
    {
        mSensor = sensor;
    }

    public String getSuccess()
    {
        return mSuccess;
    }

    public void setSuccess(String success)
    {
        mSuccess = success;
    }

    public String getFail()
    {
        return mFail;
    }

    public void setFail(String fail)
    {
        mFail = fail;
    }
}
