/*
 * Turns a caller's BIData into a JournalData by copying fields one to one, then turns a
 * JournalData into the stored record for its log type. createLogData fills the shared client
 * fields through BaseDataBuilder.fill and then sets the fields of that type. Every type except
 * UPLOAD_FILE also gets an ext map: the record's own extra data plus a total index and a per-type
 * index from CountStore. Each such call increments two CountStore counters, so calling
 * createLogData twice for one record gives it two different index pairs.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;
import android.os.Build;

import com.quavivik.bisdk.api.b.BIData;
import com.quavivik.bisdk.api.b.ClientInfo;
import com.quavivik.bisdk.api.b.DataMap;
import com.quavivik.bisdk.api.b.JournalData;
import com.quavivik.journalbi.journal.f.CountStore;
import com.quavivik.journalbi.journal.f.SessionManager;
import com.quavivik.journalbi.journal.model.upload.BIActivityLogData;
import com.quavivik.journalbi.journal.model.upload.BIClientData;
import com.quavivik.journalbi.journal.model.upload.BIErrorLogData;
import com.quavivik.journalbi.journal.model.upload.BIEventData;
import com.quavivik.journalbi.journal.model.upload.BIUploadFileData;

import java.util.Locale;

/**
 * BIData -> JournalData (采集), JournalData -> 按日志类型的上报数据 (存储)
 */
public final class BIDataFactory {

    private BIDataFactory() {
    }

    /**
     * Copies only the caller's fields. Log type, app key and timestamp are not set here, yet
     * createLogData reads them, so they must be set before it runs; a switch on a null log type
     * throws NullPointerException.
     */
    public static JournalData createLogRequest(BIData data) {
        JournalData journal = new JournalData();
        journal.setEventID(data.getEventId());
        journal.setEventType(data.getEventType());
        journal.setCount(data.getCount());
        journal.setDuration(data.getDuration());
        journal.setExtraData(data.getExtraData());
        journal.setUploadFile(data.getFile());
        journal.setStacktrace(data.getStacktrace());
        journal.setActivityName(data.getActivityName());
        journal.setEventLabel(data.getEventLabel());
        journal.setEventTriggerCount(data.getEventTriggerCount());
        journal.setEventData(data.getEventData());
        journal.setErrorProjectType(data.getErrorProjectType());
        return journal;
    }

    /**
     * The record's own extra data; the callers add the counters of its log type.
     */
    public static DataMap buildCommonParams(Context context, JournalData data) {
        // A null extra-data map gives an empty DataMap. The entries are copied into this new map,
        // so the counters that buildExtData puts in do not land in the record's own map.
        DataMap map = new DataMap();
        if (data.getExtraData() != null) {
            map.putAll(data.getExtraData());
        }
        return map;
    }

    /**
     * The total counter is incremented before the per-type counter on every call, and both results
     * are stored as decimal strings: if incrementCount returns 5 and then 2 for an event, the map
     * gets analytics_index "5" and analytics_event_index "2".
     */
    private static DataMap buildExtData(Context context, JournalData data, String indexKey, CountStore.CountType type) {
        DataMap map = buildCommonParams(context, data);
        map.put("analytics_index", String.valueOf(CountStore.incrementCount(context, CountStore.CountType.TOTAL)));
        map.put(indexKey, String.valueOf(CountStore.incrementCount(context, type)));
        return map;
    }

    /**
     * The stored form of a record, by its log type; null for a type that is not stored.
     */
    public static ClientInfo createLogData(Context context, JournalData data) {
        // Read once before the switch; only ACTIVITY and EVENT records carry the session id.
        String sessionId = SessionManager.getInstance().getSessionId(context);
        switch (data.getLogType()) {
            case CLIENT:
                // Manufacturer, model and language are read from Build and the default Locale at
                // the moment the record is stored, not when it was collected.
                BIClientData client = BaseDataBuilder.fill(context, new BIClientData(), data.getAppKey());
                client.setManufacturer(Build.MANUFACTURER);
                client.setModel(Build.MODEL);
                client.setLanguage(Locale.getDefault().toString());
                client.setMobileDevice(true);
                client.setExtJson(buildExtData(context, data, "analytics_client_index", CountStore.CountType.CLIENT));
                return client;
            case ACTIVITY:
                BIActivityLogData activity = BaseDataBuilder.fill(context, new BIActivityLogData(), data.getAppKey());
                // end is taken at store time, so duration is store time minus the record's
                // timestamp: a timestamp of 1000 and an end of 4500 give a duration of 3500.
                long end = System.currentTimeMillis();
                activity.setSessionID(sessionId);
                activity.setActivityName(data.getActivityName());
                // Start and end are kept as strings, while duration stays a long.
                activity.setStartMillis(String.valueOf(data.getTimeStamp()));
                activity.setEndMillis(String.valueOf(end));
                activity.setDuration(end - data.getTimeStamp());
                activity.setExtJson(buildExtData(context, data, "analytics_activity_index", CountStore.CountType.ACTIVITY));
                return activity;
            case EVENT:
                BIEventData event = BaseDataBuilder.fill(context, new BIEventData(), data.getAppKey());
                event.setSessionID(sessionId);
                event.setEventID(data.getEventID());
                event.setEventType(data.getEventType());
                event.setEventJson(data.getEventData());
                event.setLabel(data.getEventLabel());
                event.setActivity(data.getActivityName());
                event.setEventTriggerCount(data.getEventTriggerCount());
                event.setExtJson(buildExtData(context, data, "analytics_event_index", CountStore.CountType.EVENT));
                return event;
            case ERROR:
                BIErrorLogData error = BaseDataBuilder.fill(context, new BIErrorLogData(), data.getAppKey());
                error.setStacktrace(data.getStacktrace());
                error.setActivityName(data.getActivityName());
                error.setProjectType(data.getErrorProjectType());
                error.setExtJson(buildExtData(context, data, "analytics_error_index", CountStore.CountType.ERROR));
                return error;
            case UPLOAD_FILE:
                BIUploadFileData file = BaseDataBuilder.fill(context, new BIUploadFileData(), data.getAppKey());
                // Only the absolute path of the file is kept, and a null file gives a null path.
                // No ext map is built, so uploads never advance the CountStore counters.
                file.setFilePath(data.getUploadFile() == null ? null : data.getUploadFile().getAbsolutePath());
                return file;
            default:
                // Any other log type gives null, and callers must handle a null record.
                return null;
        }
    }
}
