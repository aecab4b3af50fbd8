/*
 * Gathers stored log entries into one upload body with four lists, one per log type, written under
 * eventInfo, clientData, activityInfo and errorInfo. Entries arrive one at a time through addLog,
 * which parses each entry's content into its record class and appends it to the matching list.
 */
package com.quavivik.journalbi.journal.model.upload;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.b.ClientInfo;
import com.quavivik.bisdk.api.b.LogType;
import com.quavivik.journalbi.journal.storage.BILogEntry;
import com.quavivik.restvolley.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class BIBatchUploadData extends ClientInfo {

    /**
     * Each list starts empty rather than null, so addLog can append on a fresh instance and an
     * unused type is sent as an empty array.
     */
    @SerializedName("eventInfo")
    private List<BIEventData> mBIEventDataList = new ArrayList<BIEventData>();

    @SerializedName("clientData")
    private List<BIClientData> mBIClientDataList = new ArrayList<BIClientData>();

    /**
     * The activity and error lists have no getter or setter; addLog and serialization are the only
     * shown code that touches them.
     */
    @SerializedName("activityInfo")
    private List<BIActivityLogData> mBIActivityLogDataList = new ArrayList<BIActivityLogData>();

    @SerializedName("errorInfo")
    private List<BIErrorLogData> mBIErrorLogDataList = new ArrayList<BIErrorLogData>();

    public List<BIEventData> getBIEventDataList() {
        return mBIEventDataList;
    }

    /**
     * Swaps in the given list object, so later addLog calls append to the caller's list.
     */
    public void setBIEventDataList(List<BIEventData> biEventDataList) {
        this.mBIEventDataList = biEventDataList;
    }

    public List<BIClientData> getBIClientDataList() {
        return mBIClientDataList;
    }

    public void setBIClientDataList(List<BIClientData> BIClientDataList) {
        this.mBIClientDataList = BIClientDataList;
    }

    /**
     * LogType.to maps the entry's action type to a case; a type matching none of the four falls to
     * default, and the entry is dropped without notice.
     */
    public void addLog(BILogEntry logEntry){
        switch(LogType.to(logEntry.getActionType())){
            case CLIENT:
                mBIClientDataList.add(JsonUtils.fromJson(logEntry.getContent(), BIClientData.class));
                break;
            case EVENT:
                mBIEventDataList.add(JsonUtils.fromJson(logEntry.getContent(), BIEventData.class));
                break;
            case ACTIVITY:
                mBIActivityLogDataList.add(JsonUtils.fromJson(logEntry.getContent(), BIActivityLogData.class));
                break;
            case ERROR:
                mBIErrorLogDataList.add(JsonUtils.fromJson(logEntry.getContent(), BIErrorLogData.class));
                break;
            default:
                break;
        }
    }

}
