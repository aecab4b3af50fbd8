/*
 * Gson model for an analytics event from a hybrid page. It holds the event and type ids plus two
 * string maps, bound to the JSON keys event_id, type_id, data and ext_json.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.util.HashMap;

/**
 * hybird BI 埋点用户事件
 * @ClassName: BIEvent
 *
 */
public class BIEvent implements BaseJSModelData
{
    /**
     * Both ids are plain strings, and nothing here checks that they are present.
     */
    @SerializedName("event_id")
    private String mEventID;

    @SerializedName("type_id")
    private String mTypeID;

    /**
     * Either map stays null when its key is missing from the JSON, so readers should check before
     * iterating.
     */
    @SerializedName("data")
    private HashMap<String, String> mData;

    @SerializedName("ext_json")
    private HashMap<String, String> mExtData;

    public String getEventID()
    {
        return mEventID;
    }

    public void setEventID(String eventID)
    {
        mEventID = eventID;
    }

    public String getTypeID()
    {
        return mTypeID;
    }

    public void setTypeID(String typeID)
    {
        mTypeID = typeID;
    }

    public HashMap<String, String> getData()
    {
        return mData;
    }

    public void setData(HashMap<String, String> data)
    {
        mData = data;
    }

    public HashMap<String, String> getExtData()
    {
        return mExtData;
    }

    public void setExtData(HashMap<String, String> extData)
    {
        mExtData = extData;
    }
}
