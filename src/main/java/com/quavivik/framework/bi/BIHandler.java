/*
 * Lists every statistics call a receiver must accept: user binding, app lifecycle, scenes that
 * start and end by id, errors, events in several shapes, crash logs and social shares.
 * AnalyticsTracker's calls into BIIntruder name scenes by a fragment name or a session id. Every
 * method of NULL is empty, so it can stand in wherever a handler is required, and every call to it
 * is dropped without effect.
 */
package com.quavivik.framework.bi;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 统计事件的接收者；{@link BIIntruder} 把事件转给设置的 BIHandler
 */
public interface BIHandler {

    /**
     * 什么也不做的 BIHandler
     */
    BIHandler NULL = new BIHandler() {
        @Override
        public void bindUserId(Context context, String userId) {
        }

        @Override
        public void bindLoginType(String type) {
        }

        @Override
        public void onStartup(Context context) {
        }

        @Override
        public void onResume(Context context) {
        }

        @Override
        public void onPause(Context context) {
        }

        @Override
        public void onPause(Context context, HashMap<String, String> extra) {
        }

        @Override
        public void onSceneStart(Context context, String sceneId) {
        }

        @Override
        public void onSceneEnd(Context context, String sceneId) {
        }

        @Override
        public void onSceneEnd(Context context, String sceneId, HashMap<String, String> extra) {
        }

        @Override
        public void onError(Context context, String error) {
        }

        @Override
        public void onError(Context context, Throwable error) {
        }

        @Override
        public void onEvent(Context context, String eventId) {
        }

        @Override
        public void onEvent(Context context, String eventId, long count) {
        }

        @Override
        public void onEvent(Context context, String eventId, long count, long duration) {
        }

        @Override
        public void onEvent(Context context, String eventId, Long count, Long duration, HashMap<String, String> labels) {
        }

        @Override
        public void onEvent(Context context, String eventId, HashMap<String, String> labels) {
        }

        @Override
        public void onEvent(Context context, String eventId, JSONObject extData) {
        }

        @Override
        public void onEvent(Context context, HashMap<String, String> extData, String... params) {
        }

        @Override
        public void onCrashLog(Context context) {
        }

        @Override
        public void onCrashLog(Context context, String dumpFile) {
        }

        @Override
        public void onSocialShareEvent(Context context, String platform) {
        }

        @Override
        public void onSocialShareEvent(Context context, String platform, String link) {
        }

        @Override
        public void onSocialShareEvent(Context context, String platform, String link, HashMap<String, String> eventKV) {
        }
    };

    void bindUserId(Context context, String userId);

    void bindLoginType(String type);

    void onStartup(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onPause(Context context, HashMap<String, String> extra);

    /**
     * sceneId is the only link between a scene's start and its end. The three-argument onSceneEnd
     * can also carry extra labels for the scene.
     */
    void onSceneStart(Context context, String sceneId);

    void onSceneEnd(Context context, String sceneId);

    void onSceneEnd(Context context, String sceneId, HashMap<String, String> extra);

    void onError(Context context, String error);

    void onError(Context context, Throwable error);

    void onEvent(Context context, String eventId);

    /**
     * The long overloads cannot express a missing count or duration. The boxed Long overload below
     * can, because its count and duration may be null.
     */
    void onEvent(Context context, String eventId, long count);

    void onEvent(Context context, String eventId, long count, long duration);

    void onEvent(Context context, String eventId, Long count, Long duration, HashMap<String, String> labels);

    void onEvent(Context context, String eventId, HashMap<String, String> labels);

    void onEvent(Context context, String eventId, JSONObject extData);

    /**
     * params is an ordered list of strings with no keys, so sender and receiver must agree on the
     * position of each value.
     */
    void onEvent(Context context, HashMap<String, String> extData, String... params);

    void onCrashLog(Context context);

    void onCrashLog(Context context, String dumpFile);

    void onSocialShareEvent(Context context, String platform);

    void onSocialShareEvent(Context context, String platform, String link);

    /**
     * The three share forms differ only in what follows platform: nothing, a link, or a link plus
     * eventKV labels.
     */
    void onSocialShareEvent(Context context, String platform, String link, HashMap<String, String> eventKV);
}
