/*
 * Collects auto-track events for one upload. The JSON content of each stored record is parsed back
 * into an AutoTrackEventData and added to the list that Gson writes as eventInfo, next to the
 * fields inherited from ClientInfo.
 */
package com.quavivik.journalbi.autotrack.journal.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.b.ClientInfo;
import com.quavivik.journalbi.autotrack.journal.storage.AutoTrackRecord;
import com.quavivik.restvolley.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量上报: 同一appKey下的多个自动埋点事件
 */
public class AutoTrackBatchUploadData extends ClientInfo {

    @SerializedName("eventInfo")
    private List<AutoTrackEventData> mEventDataList = new ArrayList<AutoTrackEventData>();

    /**
     * A record whose content does not parse is dropped.
     */
    public void addLog(AutoTrackRecord record) {
        AutoTrackEventData event = JsonUtils.fromJson(record.getContent(), AutoTrackEventData.class);
        if (event != null) {
            mEventDataList.add(event);
        }
    }
}
