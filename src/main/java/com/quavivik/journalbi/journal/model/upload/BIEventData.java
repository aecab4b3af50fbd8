/*
 * Holds one tracked event: its type and ID, an event data map, a label, the activity where it
 * happened, a trigger count, the session ID and an extension map.
 */
package com.quavivik.journalbi.journal.model.upload;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.b.ClientInfo;
import com.quavivik.bisdk.api.b.DataMap;

public class BIEventData extends ClientInfo {

    /** 事件的类型 */
    @SerializedName("a1")
    private String mEventType;

    /** 事件ID */
    @SerializedName("a2")
    private String mEventID;

    /** 事件数据JSON对象 */
    @SerializedName("a3")
    private DataMap mEventJson;

    /** 事件发生的标签信息 */
    @SerializedName("a4")
    private String mLabel;

    /** 事件发生的页面的activity名称 */
    @SerializedName("a5")
    private String mActivity;

    /** 事件触发的次数 */
    @SerializedName("a6")
    private String mEventTriggerCount;

    /** 当前SessionID */
    @SerializedName("a7")
    private String mSessionID;

    /** 扩展字段 */
    @SerializedName("a8")
    private DataMap mExtJson;

    public String getEventType() {
        return mEventType;
    }

    public void setEventType(String eventType) {
        this.mEventType = eventType;
    }

    public String getEventID() {
        return mEventID;
    }

    public void setEventID(String eventID) {
        this.mEventID = eventID;
    }

    public DataMap getEventJson() {
        return mEventJson;
    }

    /**
     * Event data and extension data are separate DataMap fields under keys a3 and a8, so values
     * set here do not appear in getExtJson.
     */
    public void setEventJson(DataMap eventJson) {
        this.mEventJson = eventJson;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public String getActivity() {
        return mActivity;
    }

    public void setActivity(String activity) {
        this.mActivity = activity;
    }

    public String getEventTriggerCount() {
        return mEventTriggerCount;
    }

    /**
     * The count is kept as a String, so callers convert it themselves, and nothing here checks
     * that it holds a number.
     */
    public void setEventTriggerCount(String eventTriggerCount) {
        this.mEventTriggerCount = eventTriggerCount;
    }

    public String getSessionID() {
        return mSessionID;
    }

    /**
     * A String like the session ID in BIActivityLogData; nothing here checks that the two agree.
     */
    public void setSessionID(String sessionID) {
        this.mSessionID = sessionID;
    }

    public DataMap getExtJson() {
        return mExtJson;
    }

    public void setExtJson(DataMap extJson) {
        this.mExtJson = extJson;
    }
}
