/*
 * Holds one error report: a stack trace as text, the activity it came from, an extension map and a
 * project type, each under a short JSON key.
 */
package com.quavivik.journalbi.journal.model.upload;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.b.ClientInfo;
import com.quavivik.bisdk.api.b.DataMap;

public class BIErrorLogData extends ClientInfo {

    /** 错误的Exception */
    @SerializedName("a1")
    private String mStacktrace;

    /** Activity名称 */
    @SerializedName("a2")
    private String mActivityName;

    /** 扩展字段 */
    @SerializedName("a3")
    private DataMap mExtJson;

    /** 工程类型 */
    @SerializedName("a4")
    private String mProjectType;

    public String getStacktrace() {
        return mStacktrace;
    }

    /**
     * Takes the trace already rendered as a String; nothing here converts a Throwable.
     */
    public void setStacktrace(String mStacktrace) {
        this.mStacktrace = mStacktrace;
    }

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        this.mActivityName = activityName;
    }

    public DataMap getExtJson() {
        return mExtJson;
    }

    public void setExtJson(DataMap extJson) {
        this.mExtJson = extJson;
    }

    public String getProjectType() {
        return mProjectType;
    }

    /**
     * Plain String; no set of allowed project types is checked here.
     */
    public void setProjectType(String projectType) {
        this.mProjectType = projectType;
    }
}
