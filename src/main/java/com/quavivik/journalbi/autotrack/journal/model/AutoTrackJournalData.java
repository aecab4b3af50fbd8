/*
 * Carries the same five view fields as AutoTrackEventData on top of JournalData, but with plain
 * getters and setters and no SerializedName keys. Any Gson output of this class therefore uses the
 * field names themselves. The list and map setters keep the caller's object rather than a copy, so
 * later changes made by the caller show through.
 */
package com.quavivik.journalbi.autotrack.journal.model;

import com.quavivik.bisdk.api.b.JournalData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一次自动埋点 (点击): BI日志字段加上视图信息
 */
public class AutoTrackJournalData extends JournalData {

    private String mAction;

    private ArrayList<String> mContent;

    private String mType;

    private HashMap<String, String> mViewID;

    private HashMap<String, String> mExtendPropertys;

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public ArrayList<String> getContent() {
        return mContent;
    }

    public void setContent(ArrayList<String> content) {
        mContent = content;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public HashMap<String, String> getViewID() {
        return mViewID;
    }

    public void setViewID(HashMap<String, String> viewID) {
        mViewID = viewID;
    }

    public HashMap<String, String> getExtendPropertys() {
        return mExtendPropertys;
    }

    public void setExtendPropertys(HashMap<String, String> extendPropertys) {
        mExtendPropertys = extendPropertys;
    }
}
