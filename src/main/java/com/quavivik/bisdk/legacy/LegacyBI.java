/*
 * Static compatibility facade over the journal reporter for callers of the older SDK API.
 * Configuration methods are stubs that log a deprecation message through BILogger and return fixed
 * defaults. Each reporting method copies its optional string map into a DataMap and builds a
 * BIData with one of the BIData builders. It then passes that BIData to the BIJournalReporter
 * singleton, choosing the callback by kind: onResume, onPause, onPageStart, onPageEnd, onError,
 * onEvent or onUploadFile. init only forwards the context to BIJournalService, and the reporting
 * methods do not check that it ran.
 */
package com.quavivik.bisdk.legacy;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.bisdk.api.b.BIData;
import com.quavivik.bisdk.api.b.DataMap;
import com.quavivik.bisdk.api.b.ErrorInfo;
import com.quavivik.bisdk.legacy.type.EventId;
import com.quavivik.bisdk.legacy.type.EventType;
import com.quavivik.bisdk.model.EventExtraData;
import com.quavivik.journalbi.journal.BIJournalReporter;
import com.quavivik.journalbi.journal.BIJournalService;
import com.quavivik.journalbi.journal.helper.BILogger;
import com.quavivik.restvolley.JsonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为兼容老版本的 BI SDK 设立
 */
@Deprecated
public class LegacyBI {

    /**
     * Only this method touches BIJournalService; reporting goes through
     * BIJournalReporter.getInstance() directly.
     */
    public static void init(Context context) {
        BIJournalService.init(context);
    }

    /**
     * Deprecated, empty implementation.
     */
    public static void setChannelCode(int code, String channel) {
        // Like the other setters below, this only logs; the arguments are neither stored nor
        // forwarded.
        BILogger.error("Deprecated, empty implementation.");
    }

    /**
     * Deprecated, empty implementation.
     *
     * @param isDebug
     */
    public static void setDebug(boolean isDebug) {
        BILogger.error("Deprecated, empty implementation.");
    }

    /**
     * Deprecated, empty implementation.
     *
     * @param isReport
     */
    public static void setReport(boolean isReport) {
        BILogger.error("Deprecated, empty implementation.");
    }

    /**
     * Deprecated, empty implementation.
     */
    @Deprecated
    public static String getVersionName() {
        // Returns null, while getSdkVersion returns a fixed string.
        return null;
    }

    /**
     * Returns the version of this legacy SDK.
     *
     * @return
     */
    public static String getSdkVersion() {
        // Hard-coded and independent of BIConfig.VERSION_NAME.
        return "4.0.0";
    }

    /**
     * Deprecated, empty implementation.
     */
    public static boolean isEnabled() {
        // Always false, since setEnabled only logs and keeps no state.
        return false;
    }

    /**
     * Deprecated, empty implementation.
     *
     * @param context
     */
    public static void setEnabled(Context context, boolean enabled) {
        BILogger.error("Deprecated, empty implementation.");
    }

    /**
     * Deprecated, empty implementation.
     */
    public static int getStatus(Context context) {
        BILogger.error("Deprecated, empty implementation.");
        // Always 0 after the log line, whatever the context.
        return 0;
    }

    /**
     * Deprecated, empty implementation.
     */
    public static void setChannel(String channel) {
        BILogger.error("Deprecated, empty implementation.");
    }

    /**
     * Deprecated, empty implementation.
     */
    public static void setAppId(Context context, String appId) {

    }

    /**
     * Deprecated, empty implementation.
     */
    public static void setMode(int mode) {
        BILogger.error("Deprecated, empty implementation.");
    }

    /**
     * Takes any number of flags, including none, and drops them.
     */
    public static void setFlags(int... flags) {
        BILogger.error("Deprecated, empty implementation.");
    }

    /**
     * NOT available now
     *
     * @param duration
     */
    public static void setDuration(long duration) {
        BILogger.error("Deprecated, empty implementation.");
    }

    /**
     * @param eventId
     */
    public static void sendEvent(String eventId) {
        // The event id alone seeds a DeviceInfo2 builder; the result goes to the reporter's
        // onResume with a null context.
        BIData data = new BIData.DeviceInfo2(eventId).build();
        BIJournalReporter.getInstance().onResume(null, data);
    }

    /**
     * Reports the file at the given path.
     *
     * @param context
     * @param filePath
     */
    public static void uploadFile(Context context, String filePath) {
        // A null path makes new File throw NullPointerException before anything is reported.
        BIData data = new BIData.FileBuilder(context, new File(filePath)).build();
        BIJournalReporter.getInstance().onUploadFile(context, data);
    }

    /**
     * 统计自定义事件接口
     *
     * @param eventId
     */

    public static void trackEvent(String eventId) {
        // Same path as trackEventWithParams with no parameters, so an empty DataMap is attached.
        LegacyBI.trackEventWithParams(eventId, null);
    }

    /**
     * 统计自定义事件接口
     *
     * @param eventId
     * @param args
     */

    public static void trackEventWithParams(String eventId, HashMap<String, String> args) {
        DataMap msg = new DataMap();
        // A null map still yields an event, just with an empty DataMap; otherwise each entry is
        // copied key by key.
        if (args != null) {
            for (String key : args.keySet()) {
                msg.put(key, args.get(key));
            }
        }
        BIData data = new BIData.DeviceInfo2(eventId).withExtraData(msg).build();
        // Custom events go to onPause with a null context, unlike sendEvent, which uses onResume.
        BIJournalReporter.getInstance().onPause(null, data);
    }

    /**
     * @param nameSpace
     * @param itemId
     */

    public static void logValue(String nameSpace, String itemId) {
        // nameSpace seeds the builder, while itemId is passed as the first argument of
        // onPageStart.
        BIData data = new BIData.ParentBuilder(nameSpace).build();
        BIJournalReporter.getInstance().onPageStart(itemId, data);
    }

    /**
     * @param nameSpace
     * @param itemId
     */
    public static void logValueWithParams(String nameSpace, String itemId) {
        // Delegates with no extras, so unlike logValue this ends in onPageEnd rather than
        // onPageStart.
        LegacyBI.reportKeyedEventWithParams(nameSpace, itemId, null);
    }

    /**
     * @param nameSpace
     * @param itemId
     * @param extra
     */
    public static void reportKeyedEventWithParams(String nameSpace, String itemId, HashMap<String, String> extra) {
        DataMap msg = new DataMap();
        if (extra != null) {
            for (String key : extra.keySet()) {
                msg.put(key, extra.get(key));
            }
        }
        BIData data = new BIData.ParentBuilder(nameSpace).withExtraData(msg).build();
        // Builds the same way as logValue, but ends in onPageEnd with itemId as its first
        // argument.
        BIJournalReporter.getInstance().onPageEnd(itemId, data);
    }

    /**
     * 当发生异常时调用，自由定义错误模块和错误消息
     *
     * @param context
     * @param module  错误模块
     * @param message 消息
     */
    public static void reportErrorMessage(Context context, String module, String message) {
        // The message is stored as the stack trace on an ErrorBuilder created from the context.
        BIData data = new BIData.ErrorBuilder(context).withStacktrace(message).build();
        BIJournalReporter.getInstance().onError(context, data);
    }

    /**
     * 当发生异常时调用，自由定义错误模块和错误消息
     *
     * @param context
     * @param module    错误模块
     * @param throwable Exception对象
     */
    public static void reportErrorThrowable(Context context, String module, Throwable throwable) {
        // Only getMessage() is recorded, and it can be null; a null throwable throws
        // NullPointerException here.
        BIData data = new BIData.ErrorBuilder(context).withStacktrace(throwable.getMessage()).build();
        BIJournalReporter.getInstance().onError(context, data);
    }

    /**
     * 当发生异常时调用，自由定义错误模块、错误代码和堆栈信息
     *
     * @param module     错误模块
     * @param projectID  过滤器过滤产品的标示，不同的工程自定义
     * @param stackTrace 详细的错误描述/堆栈
     * @param extra      错误发生时候的实时数据
     */
    public static void reportCodedError(String module, int projectID, String stackTrace, HashMap<String, String> extra) {
        DataMap msg = new DataMap();
        if (extra != null) {
            for (String key : extra.keySet()) {
                msg.put(key, extra.get(key));
            }
        }
        // projectID is sent as its decimal string, so 42 becomes "42". The builder takes module
        // instead of a context, and onError gets a null context.
        BIData data = new BIData.ErrorBuilder(module).withStacktrace(stackTrace).withExtraData(msg).withProjectType(String.valueOf(projectID)).build();
        BIJournalReporter.getInstance().onError(null, data);
    }

    /**
     * 当发生异常时调用，自由定义错误模块、错误代码和异常对象
     *
     * @param module    错误模块
     * @param projectID 过滤器过滤产品的标示，不同的工程自定义
     * @param e         Exception对象
     * @param extra     错误发生时候的实时数据
     */
    public static void reportCodedException(String module, int projectID, Throwable e, HashMap<String, String> extra) {
        // Only the exception message is passed on as stackTrace, with the same projectID and
        // extras.
        reportCodedError(module, projectID, e.getMessage(), extra);
    }

    /**
     * 自由定义错误对象，包租信息包括 错误描述，错误代码，错误模块，错误数据等。
     *
     * @param projectType Project namespace.
     * @param errorInfo   Error info.
     */
    public static void reportErrorInfo(String projectType, String errorModule, String errorCode, String errorInfo) {
        // The three strings go into an ErrorInfo attached with withErrorInfo, while projectType
        // seeds the builder; no stack trace is set.
        ErrorInfo info = new ErrorInfo();
        info.setErrorCode(errorCode);
        info.setErrorModule(errorModule);
        info.setErrorInfo(errorInfo);
        BIData data = new BIData.ErrorBuilder(projectType).withErrorInfo(info).build();
        BIJournalReporter.getInstance().onError(null, data);
    }

    /**
     * Creates a map when given null and returns it, so callers must use the return value.
     * TextUtils.isEmpty treats null and zero-length strings alike, so putIfNotEmpty(null, "k",
     * null) returns a new, empty map.
     */
    public static HashMap<String, String> putIfNotEmpty(HashMap<String, String> hashMap, String key, String value) {
        if (hashMap == null) {
            hashMap = new HashMap<String, String>();
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            hashMap.put(key, value);
        }
        return hashMap;
    }

    /**
     * @param key
     * @param value
     */
    public static void logKeyValue(String key, String value) {
        // key and value become the two EventBuilder arguments, and nothing else is attached.
        BIData data = new BIData.EventBuilder(key, value).build();
        BIJournalReporter.getInstance().onEvent(null, data);
    }

    public static void reportTimedEvent(String eventId, String namespace, Long durationTime) {
        // Same builder as logKeyValue, with the duration attached.
        BIData data = new BIData.EventBuilder(eventId, namespace).withDuration(durationTime).build();
        BIJournalReporter.getInstance().onEvent(null, data);
    }

    public static void reportDurationEvent(String eventId, String namespace, Long durationTime, Long count) {
        // Count is set before duration; both boxed Long values are handed to the builder as given.
        BIData data = new BIData.EventBuilder(eventId, namespace).withCount(count).withDuration(durationTime).build();
        BIJournalReporter.getInstance().onEvent(null, data);
    }

    public static void reportDurationEventWithParams(String eventId, String namespace, Long durationTime, Long count, HashMap<String, String> extra) {
        DataMap msg = new DataMap();
        if (extra != null) {
            for (String key : extra.keySet()) {
                msg.put(key, extra.get(key));
            }
        }
        // Unlike the tracking and error methods, these map entries go in as event data, not extra
        // data.
        BIData data = new BIData.EventBuilder(eventId, namespace).withEventData(msg).withCount(count).withDuration(durationTime).build();
        BIJournalReporter.getInstance().onEvent(null, data);
    }

    public static void reportCustomEventWithParams(String eventId, String namespace, HashMap<String, String> extra) {
        DataMap msg = new DataMap();
        if (extra != null) {
            for (String key : extra.keySet()) {
                msg.put(key, extra.get(key));
            }
        }
        BIData data = new BIData.EventBuilder(eventId, namespace).withEventData(msg).build();
        // Same as reportDurationEventWithParams, without count and duration.
        BIJournalReporter.getInstance().onEvent(null, data);
    }

    public static void logEvent(String channel) {
        // Passes its argument to bindUserId; no event is built or reported.
        BIJournalReporter.getInstance().bindUserId(channel);
    }

    public static void bindTag(String tag) {
        BIJournalReporter.getInstance().bindTag(tag);
    }

    public static void reportJsonEvent(String eventId, String eventNamespace, JSONObject eventJson) {
        DataMap msg = new DataMap();
        if (eventJson != null) {
            // Keys come from the object itself, so get normally succeeds, and a key that throws is
            // logged and skipped. Values keep their JSON types, such as numbers or nested objects,
            // instead of being turned into strings.
            Iterator<String> iterator = eventJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    msg.put(key, eventJson.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        BIData data = new BIData.EventBuilder(eventId, eventNamespace).withEventData(msg).build();
        BIJournalReporter.getInstance().onEvent(null, data);
    }


    public static void reportExtraEvent(String eventId, String eventType, String eventName, String triggerTime, String eventTag, String eventData, EventExtraData extraData) {
        DataMap msg = new DataMap();
        // Both extraData and its map are null-checked, so if either is null the extras stay empty.
        if (extraData != null && extraData.getData() != null) {
            for (String key : extraData.getData().keySet()) {
                msg.put(key, extraData.getData().get(key));
            }
        }
        // eventData is a JSON string parsed into a DataMap as event data, while the copied extras
        // go in as extra data. triggerTime fills the trigger count, and eventTag fills the label.
        BIData data = new BIData.EventBuilder(eventId, eventName).withEventType(eventType).withEventTriggerCount(triggerTime).withEventLabel(eventTag).withEventData(JsonUtils.fromJson(eventData, DataMap.class)).withExtraData(msg).build();
        BIJournalReporter.getInstance().onEvent(null, data);
    }

    public static void reportPairEvent(String eventId, String eventName) {
        // Both shorter variants pass null for the parts they omit, so a pair event carries a null
        // link and no extras.
        reportShareEventWithParams(eventId, eventName, null, null);
    }

    public static void reportShareEvent(String eventId, String eventName, String eventTag) {
        reportShareEventWithParams(eventId, eventName, eventTag, null);
    }

    public static void reportShareEventWithParams(String eventId, String eventName, String eventTag, HashMap<String, String> extras) {
        DataMap msg = new DataMap();
        // eventName is stored under platform and eventTag under link, before the extras are copied
        // in.
        msg.put("platform", eventName);
        msg.put("link", eventTag);
        if (extras != null) {
            for (String key : extras.keySet()) {
                msg.put(key, extras.get(key));
            }
        }
        // The builder's second argument is fixed to ID_SHARE's code and the type to T_SOCIAL's,
        // both read through toString.
        BIData data = new BIData.EventBuilder(eventId, EventId.ID_SHARE.toString()).withEventData(msg).withEventType(EventType.T_SOCIAL.toString()).build();
        BIJournalReporter.getInstance().onEvent(null, data);
    }

    /**
     * Deprecated, empty implementation.
     */
    public static void onResume() {
        // The three lifecycle hooks below only log; no session timing happens here.
        BILogger.error("Deprecated, empty implementation.");
    }

    /**
     * Deprecated, empty implementation.
     */
    public static void onStop() {
        BILogger.error("Deprecated, empty implementation.");
    }

    /**
     * Deprecated, empty implementation.
     */
    public static void onPause(Context context) {
        BILogger.error("Deprecated, empty implementation.");
    }
}
