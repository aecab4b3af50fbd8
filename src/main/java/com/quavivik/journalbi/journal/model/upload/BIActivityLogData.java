/*
 * Holds one page-stay record: session ID, start and end times, page name, time spent on the page
 * and an extension map. Each field goes to JSON under the short key in its SerializedName, so
 * renaming a Java field leaves the wire format alone, while editing a key changes it.
 */
package com.quavivik.journalbi.journal.model.upload;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.b.ClientInfo;
import com.quavivik.bisdk.api.b.DataMap;

/**
 * Inherits ClientInfo, so Gson writes whatever fields that class declares next to a1 through a6.
 */
public class BIActivityLogData extends ClientInfo {

    /** 会话ID */
    @SerializedName("a1")
    private String mSessionID;

    /** 开始时间 */
    @SerializedName("a2")
    private String mStartMillis;

    /** 结束时间 */
    @SerializedName("a3")
    private String mEndMillis;

    /** 页面名称 */
    @SerializedName("a4")
    private String mActivityName;

    /** 此页面停留的时长 */
    @SerializedName("a5")
    private long mDuration;

    /** 拓展 */
    @SerializedName("a6")
    private DataMap mExtJson;

    public String getSessionID() {
        return mSessionID;
    }

    public void setSessionID(String sessionID) {
        this.mSessionID = sessionID;
    }

    public String getStartMillis() {
        return mStartMillis;
    }

    public void setStartMillis(String startMillis) {
        this.mStartMillis = startMillis;
    }

    public String getEndMillis() {
        return mEndMillis;
    }

    public void setEndMillis(String endMillis) {
        this.mEndMillis = endMillis;
    }

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        this.mActivityName = activityName;
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * Kept as a long while the start and end times are Strings; nothing here derives one from the
     * others, so each must be set on its own.
     */
    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public DataMap getExtJson() {
        return mExtJson;
    }

    public void setExtJson(DataMap extJson) {
        this.mExtJson = extJson;
    }
}
