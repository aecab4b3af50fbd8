/*
 * Fallback BIApi that BIInject returns until a real implementation is installed. Nearly every
 * method only logs an error through LogUtil and does nothing, and the getters for user id, client
 * state and session id also return null. setUserName is silent, so the lookups in BIInject, which
 * call it each time, add no log line of their own. getChannel returns an empty string without
 * logging.
 */
package com.quavivik.bisdk.api;

import android.content.Context;

import com.quavivik.bisdk.api.a.ResultListener;
import com.quavivik.bisdk.api.b.BIData;
import com.quavivik.bisdk.api.b.ClientInfo;
import com.quavivik.js.api.UploadResult;
import com.quavivik.common.util.LogUtil;

import java.io.File;

class NoOpBIApi implements BIApi {

    final BIInject inject;

    NoOpBIApi(BIInject inject) {
        this.inject = inject;
    }

    @Override
    public void start(Context context) {
        warnNotRegistered();
    }

    /**
     * Every logging method uses this, so all unregistered calls produce the same message.
     */
    private void warnNotRegistered() {
        LogUtil.error("Maybe you do not use BIInject.getInstance.registerBIApi.");
    }

    @Override
    public void stop(Context context) {
        warnNotRegistered();
    }

    @Override
    public void setTag(String tagName) {
        warnNotRegistered();
    }

    @Override
    public void pause(Context context) {
        warnNotRegistered();
    }

    @Override
    public void logEvent(Context context, BIData eventData) {
        warnNotRegistered();
    }

    @Override
    public void logTag(String tagName) {
        warnNotRegistered();
    }

    @Override
    public void logKeyValue(String lektor, String key) {
        warnNotRegistered();
    }

    @Override
    public void logNamedEvent(String lektor, BIData value) {
        warnNotRegistered();
    }

    @Override
    public void logAction(Context context, BIData data) {
        warnNotRegistered();
    }

    @Override
    public void logError(Context context, BIData data) {
        warnNotRegistered();
    }

    @Override
    public void logPage(Context context, BIData data) {
        warnNotRegistered();
    }

    @Override
    public void logScreen(String pageName) {
        warnNotRegistered();
    }

    @Override
    public void logSource(String sourceName) {
        warnNotRegistered();
    }

    @Override
    public String getUserId() {
        warnNotRegistered();
        // Callers that reach this fallback get null here, as from getState and getSessionId, and
        // must handle it.
        return null;
    }

    @Override
    public void upload(Context context, String moduleId, File file, ResultListener<UploadResult> caller) {
        warnNotRegistered();
    }

    @Override
    public ClientInfo getState(Context context) {
        warnNotRegistered();
        return null;
    }

    @Override
    public String getSessionId() {
        warnNotRegistered();
        return null;
    }

    @Override
    public void setUserName(String name) {

    }

    @Override
    public String getChannel() {
        // Unlike the other getters, this returns a non-null value and logs nothing.
        return "";
    }
}
