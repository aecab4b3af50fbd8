/*
 * Gson writes the five view fields under the short keys b1 to b5, next to the fields inherited
 * from BIEventData. Only setters exist, so these values are set in code and read back only through
 * serialization.
 */
package com.quavivik.journalbi.autotrack.journal.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.journalbi.journal.model.upload.BIEventData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上报的自动埋点事件: BI事件字段加上视图信息
 */
public class AutoTrackEventData extends BIEventData {

    /**
     * The b keys, not the field names, appear in the JSON. Changing a key therefore changes what
     * stored records and uploads carry, and what AutoTrackBatchUploadData.addLog can parse back.
     */
    @SerializedName("b1")
    private String mAction;

    @SerializedName("b2")
    private ArrayList<String> mContent;

    @SerializedName("b3")
    private String mType;

    @SerializedName("b4")
    private HashMap<String, String> mViewID;

    @SerializedName("b5")
    private HashMap<String, String> mExtendPropertys;

    public void setAction(String action) {
        mAction = action;
    }

    public void setContent(ArrayList<String> content) {
        mContent = content;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setViewID(HashMap<String, String> viewID) {
        mViewID = viewID;
    }

    public void setExtendPropertys(HashMap<String, String> extendPropertys) {
        mExtendPropertys = extendPropertys;
    }
}
