/*
 * A process-wide singleton that forwards every call to BIIntruder.instance(), which is looked up
 * again on each call. Two helpers shape the arguments. context puts the AppManager context in
 * place of a null one, and labels turns any map into the HashMap form that is passed on. Many
 * public methods are aliases: track, trackMap, trackEvent, logEvent and reportError only re-enter
 * onEvent, trackShare or the four-string trackEvent. Changing a target method therefore changes
 * all of its aliases.
 */
package com.quavivik.framework.bi;

import android.content.Context;

import com.quavivik.framework.app.AppManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 各模块上报统计事件的入口，转给 {@link BIIntruder}。只给类名、不给 Context 的调用使用应用的 Context；
 * 以模块、错误码上报的事件作为 BIIntruder 的扩展参数(类名, 模块, 代码, 数据)上报。
 */
public class AnalyticsTracker {

    private static final AnalyticsTracker sInstance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return sInstance;
    }

    private static BIIntruder bi() {
        return BIIntruder.instance();
    }

    private static Context context(Context context) {
        return context != null ? context : AppManager.getInstance().getContext();
    }

    /**
     * A HashMap comes back as the same object, not a copy, so anything done to it downstream is
     * seen by the caller. Any other Map is copied into a new HashMap, and null becomes a new empty
     * one.
     */
    private static HashMap<String, String> labels(Map<String, String> map) {
        if (map instanceof HashMap) {
            return (HashMap<String, String>) map;
        }
        return map == null ? new HashMap<String, String>() : new HashMap<String, String>(map);
    }

    public void setUserId(Context context, String userId) {
        bi().bindUserId(context(context), userId);
    }

    public void setLoginType(String type) {
        bi().bindLoginType(type);
    }

    /**
     * The lifecycle and fragment calls, unlike most methods here, pass context on unchanged, so a
     * null is not replaced by the application context.
     */
    public void onResume(Context context) {
        bi().onResume(context);
    }

    public void onPause(Context context) {
        bi().onPause(context);
    }

    public void onPause(Context context, HashMap<String, String> pageData) {
        bi().onPause(context, labels(pageData));
    }

    public void onFragmentResume(Context context, String fragmentName) {
        onResumeFragment(context, fragmentName);
    }

    public void onFragmentPause(Context context, String fragmentName, HashMap<String, String> pageData) {
        bi().onSceneEnd(context, fragmentName, labels(pageData));
    }

    /**
     * code and eventKey follow the label map as separate string arguments, in that order.
     */
    public void onPageEvent(Context context, HashMap<String, String> data, String code, String eventKey) {
        bi().onEvent(context(context), labels(data), code, eventKey);
    }

    public void onResumeFragment(Context context, String fragmentName) {
        bi().onSceneStart(context, fragmentName);
    }

    public void onPauseFragment(Context context, String fragmentName) {
        bi().onSceneEnd(context, fragmentName);
    }

    /**
     * setSession and endSession report the start and end of a scene named by sessionId, always
     * with the application context.
     */
    public void setSession(String sessionId) {
        bi().onSceneStart(context(null), sessionId);
    }

    public void endSession(String sessionId, HashMap<String, String> extData) {
        bi().onSceneEnd(context(null), sessionId, labels(extData));
    }

    public void onEvent(Context context, String eventId, Map<String, String> data) {
        bi().onEvent(context(context), eventId, labels(data));
    }

    public void onEvent(String className, String eventId, Map<String, String> data) {
        bi().onEvent(context(null), eventId, labels(data));
    }

    public void onEvent(Context context, String module, String code, String data) {
        // Sends module, code and data as three strings after an empty label map, while the
        // four-string trackEvent puts className before them.
        bi().onEvent(context(context), new HashMap<String, String>(), module, code, data);
    }

    public void track(Context context, String eventId, Map<String, String> data) {
        onEvent(context, eventId, data);
    }

    public void track(String className, String typeId, String eventId, String count, String duration,
                      String eventData, HashMap<String, String> extData) {
        bi().onEvent(context(null), labels(extData), className, typeId, eventId, count, duration, eventData);
    }

    public void trackMap(Context context, String eventId, Map<String, String> data) {
        onEvent(context, eventId, data);
    }

    public void trackEvent(Context context, String eventId, Map<String, String> data) {
        onEvent(context, eventId, data);
    }

    public void trackEvent(String className, String eventId) {
        bi().onEvent(context(null), eventId);
    }

    public void trackEvent(String className, String module, String code, String data) {
        bi().onEvent(context(null), new HashMap<String, String>(), className, module, code, data);
    }

    public void trackEventWithData(String className, String eventId, Map<String, String> data) {
        onEvent(className, eventId, data);
    }

    public void logEvent(Context context, String eventId, Map<String, String> data) {
        onEvent(context, eventId, data);
    }

    public void logEvent(Context context, String platform, String link, Map<String, String> data) {
        trackShare(context, platform, link, data);
    }

    public void trackShare(Context context, String platform, String link, Map<String, String> data) {
        bi().onSocialShareEvent(context(context), platform, link, labels(data));
    }

    public void reportError(String className, String module, String code, String data) {
        trackEvent(className, module, code, data);
    }

    /**
     * The int code is turned into decimal text and sent after className and module. For example,
     * code 404 goes out as the string 404 in third place.
     */
    public void onError(String className, int code, String module, Map<String, String> data) {
        bi().onEvent(context(null), labels(data), className, module, String.valueOf(code));
    }
}
