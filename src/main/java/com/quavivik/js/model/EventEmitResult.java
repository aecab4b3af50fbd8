package com.quavivik.js.model;

import com.google.a.y;
import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * @ClassName: EventEmitResult
 *
 */
public class EventEmitResult implements BaseJSModelData
{
    @SerializedName("eventName")
    private String mEventName;

    @SerializedName("eventArg")
    private y mData;

    public String getEventName()
    {
        return mEventName;
    }

    public void setEventName(String eventName)
    {
        mEventName = eventName;
    }

    public y getData()
    {
        return mData;
    }

    public void setData(y data)
    {
        mData = data;
    }
}
