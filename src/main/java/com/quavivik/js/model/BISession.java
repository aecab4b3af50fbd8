/*
 * Gson model for an analytics session; BISessionManager passes its two fields to
 * AnalyticsTracker.endSession.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.util.HashMap;

/**
 * @ClassName: BISession
 *
 */
public class BISession implements BaseJSModelData
{
    /**
     * Read from the JSON key url, so the page URL serves as the session id.
     */
    @SerializedName("url")
    private String mSessionId;//就是URL

    /**
     * Sent to endSession together with the id, and may be null when ext_json is absent.
     */
    @SerializedName("ext_json")
    private HashMap<String, String> mExtData;

    public void setSessionId(String sessionId)
    {
        mSessionId = sessionId;
    }

    public String getSessionId()
    {
        return mSessionId;
    }

    public void setExtData(HashMap<String, String> extData)
    {
        mExtData = extData;
    }

    public HashMap<String, String> getExtData()
    {
        return mExtData;
    }
}
