/*
 * Gson model that pairs an event name with its argument. The argument is kept as a raw JsonObject
 * under eventArg, so its content passes through unparsed.
 */
package com.quavivik.js.model;

import com.google.gson.JsonObject;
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

    /**
     * Null when eventArg is missing from the JSON.
     */
    @SerializedName("eventArg")
    private JsonObject mData;

    public String getEventName()
    {
        return mEventName;
    }

    public void setEventName(String eventName)
    {
        mEventName = eventName;
    }

    public JsonObject getData()
    {
        return mData;
    }

    public void setData(JsonObject data)
    {
        mData = data;
    }
}
