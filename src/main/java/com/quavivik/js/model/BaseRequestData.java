/*
 * Gson model of a response envelope: a trace id, start and end timestamps kept as strings, a
 * numeric status and a message.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;

/**
 * @ClassName: BaseRequestData
 *
 */
public class BaseRequestData
{
    private static final long serialVersionUID = 9158665957446768147L;

    /**
     * String fields start as empty strings. Gson uses the no-argument constructor here, so a key
     * absent from the JSON leaves "" in place rather than null.
     */
    @SerializedName("traceid")
    private String            mTraceId         = "";

    /**
     * Timestamps stay as text, with no parsing or unit conversion.
     */
    @SerializedName("startTimestamp")
    private String            mStartTimeStamp  = "";

    @SerializedName("endTimestamp")
    private String            mEndTimeStamp    = "";

    /**
     * Read from the JSON key status and exposed as getCode. It is 0 when the key is absent.
     */
    @SerializedName("status")
    private int               mCode;

    @SerializedName("message")
    private String            mMessage         = "";

    public String getTraceId()
    {
        return mTraceId;
    }

    public String getStartTimeStamp()
    {
        return mStartTimeStamp;
    }

    public String getEndTimeStamp()
    {
        return mEndTimeStamp;
    }

    public int getCode()
    {
        return mCode;
    }

    public void setTraceId(String traceId)
    {
        mTraceId = traceId;
    }

    public void setStartTimeStamp(String startTimeStamp)
    {
        mStartTimeStamp = startTimeStamp;
    }

    public void setEndTimeStamp(String endTimeStamp)
    {
        mEndTimeStamp = endTimeStamp;
    }

    public void setCode(int code)
    {
        mCode = code;
    }

    public String getMessage()
    {
        return mMessage;
    }

    public void setMessage(String message)
    {
        mMessage = message;
    }

}
