/*
 * Keeps an older static analytics API by forwarding every call to the BIJournalReporter singleton,
 * with a BIData record built for pages, errors, events or uploaded files. Caller string maps are
 * turned into DataMaps, and JSON extras are first flattened to string labels. Many overloads lead
 * into a few base calls, so a change to how events are built usually belongs in onEvent with
 * labels. The context argument goes to the builders that take it; bindUserId and the scene methods
 * ignore it.
 */
package com.quavivik.bisdk.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.bisdk.api.b.BIData;
import com.quavivik.bisdk.api.b.DataMap;
import com.quavivik.journalbi.journal.BIJournalReporter;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 旧版统计接口: 各调用转为BI日志 (BIJournalReporter) 的记录
 */
public final class AnalyticsAgent {

    /**
     * Event id, and the label keys for platform and link, used by every onSocialShareEvent
     * overload.
     */
    private static final String SOCIAL_SHARE_EVENT_ID = "social_share";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_LINK = "link";

    private AnalyticsAgent() {
    }

    /**
     * A null map gives an empty DataMap rather than null, so every builder gets a map.
     */
    private static DataMap toDataMap(Map<String, String> values) {
        DataMap map = new DataMap();
        if (values != null) {
            map.putAll(values);
        }
        return map;
    }

    public static void bindUserId(Context context, String userId) {
        BIJournalReporter.getInstance().bindUserId(userId);
    }

    public static void bindLoginType(String type) {
        BIJournalReporter.getInstance().bindLoginType(type);
    }

    public static void onResume(Activity activity) {
        BIJournalReporter.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        BIJournalReporter.getInstance().onPause(activity);
    }

    public static void onPause(Context context, HashMap<String, String> extra) {
        // Unlike onPause(Activity), this builds the activity record from the context and attaches
        // the extra labels.
        BIJournalReporter.getInstance().onPause(context, new BIData.ActivityBuilder(context).withExtraData(toDataMap(extra)).build());
    }

    public static void onSceneStart(Context context, String sceneId) {
        // The scene id is both the key passed to onPageStart and the name of the record.
        // onSceneEnd passes the same id to onPageEnd, so both ends of a scene should use one
        // string.
        BIJournalReporter.getInstance().onPageStart(sceneId, new BIData.ActivityBuilder(sceneId).build());
    }

    public static void onSceneEnd(Context context, String sceneId) {
        onSceneEnd(context, sceneId, null);
    }

    public static void onSceneEnd(Context context, String sceneId, HashMap<String, String> extra) {
        BIJournalReporter.getInstance().onPageEnd(sceneId, new BIData.ActivityBuilder(sceneId).withExtraData(toDataMap(extra)).build());
    }

    public static void onError(Context context, String error) {
        BIJournalReporter.getInstance().onError(context, new BIData.ErrorBuilder(context).withStacktrace(error).build());
    }

    public static void onError(Context context, Throwable error) {
        // Log.getStackTraceString turns the Throwable into text that becomes the stacktrace. It
        // returns an empty string for null and for any chain containing an UnknownHostException.
        onError(context, Log.getStackTraceString(error));
    }

    public static void onEvent(Context context, String eventId) {
        BIJournalReporter.getInstance().onEvent(context, new BIData.EventBuilder(context, eventId).build());
    }

    public static void onEvent(Context context, String eventId, long count) {
        BIJournalReporter.getInstance().onEvent(context, new BIData.EventBuilder(context, eventId).withCount(count).build());
    }

    public static void onEvent(Context context, String eventId, long count, long duration) {
        BIJournalReporter.getInstance().onEvent(context, new BIData.EventBuilder(context, eventId)
                .withCount(count).withDuration(duration).build());
    }

    public static void onEvent(Context context, String eventId, Long count, Long duration, HashMap<String, String> labels) {
        // Count and duration are boxed here, unlike in the primitive overloads, so a null goes
        // straight to the builder.
        BIJournalReporter.getInstance().onEvent(context, new BIData.EventBuilder(context, eventId)
                .withCount(count).withDuration(duration).withEventData(toDataMap(labels)).build());
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> labels) {
        BIJournalReporter.getInstance().onEvent(context, new BIData.EventBuilder(context, eventId)
                .withEventData(toDataMap(labels)).build());
    }

    public static void onEvent(Context context, String eventId, JSONObject extData) {
        HashMap<String, String> labels = new HashMap<String, String>();
        if (extData != null) {
            // Each key is copied with optString, so numbers become their text and nested values
            // their JSON text. Example: {"a":1,"b":{"c":2}} gives labels a="1" and b="{\"c\":2}".
            // A null extData sends the event with no labels.
            for (Iterator<String> keys = extData.keys(); keys.hasNext(); ) {
                String key = keys.next();
                labels.put(key, extData.optString(key));
            }
        }
        onEvent(context, eventId, labels);
    }

    /**
     * params[0] is the event id.
     */
    public static void onEvent(Context context, HashMap<String, String> extData, String... params) {
        // Only params[0] is read and later entries are ignored. A null or empty params drops the
        // call, so nothing is recorded.
        if (params != null && params.length > 0) {
            onEvent(context, params[0], extData);
        }
    }

    /**
     * No crash dump is kept here, so there is nothing to upload.
     */
    public static void onCrashLog(Context context) {
    }

    public static void onCrashLog(Context context, String dumpFile) {
        // A null or empty path records nothing. Otherwise the path is wrapped in a File without
        // checking that it exists, and passed to onUploadFile.
        if (!TextUtils.isEmpty(dumpFile)) {
            BIJournalReporter.getInstance().onUploadFile(context, new BIData.FileBuilder(context, new File(dumpFile)).build());
        }
    }

    public static void onSocialShareEvent(Context context, String platform) {
        onSocialShareEvent(context, platform, null, null);
    }

    public static void onSocialShareEvent(Context context, String platform, String link) {
        onSocialShareEvent(context, platform, link, null);
    }

    public static void onSocialShareEvent(Context context, String platform, String link, HashMap<String, String> eventKV) {
        // The labels go into a fresh map, so the caller's eventKV is never changed. platform is
        // put after the caller's entries and overrides any platform key they held. link is added,
        // and overrides in the same way, only when it is non-null. Example: eventKV {platform=x,
        // from=menu} with platform "wechat" and no link sends social_share with {platform=wechat,
        // from=menu}.
        HashMap<String, String> labels = new HashMap<String, String>();
        if (eventKV != null) {
            labels.putAll(eventKV);
        }
        labels.put(KEY_PLATFORM, platform);
        if (link != null) {
            labels.put(KEY_LINK, link);
        }
        onEvent(context, SOCIAL_SHARE_EVENT_ID, labels);
    }
}
