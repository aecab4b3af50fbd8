/*
 * Implements BIApi by forwarding each reporting call to the BIJournalReporter singleton, passing
 * getChannel() as the channel every time. The constructor starts BIJournalService as soon as an
 * instance is created. The channel is cached in a single field: getChannel fills it lazily from
 * DeviceInfo2.getMacAddress, using the context held by AppContextHolder, and setUserName
 * overwrites it.
 */
package com.quavivik.journalbi.journal.g;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.bisdk.api.BIApi;
import com.quavivik.bisdk.api.a.ResultListener;
import com.quavivik.bisdk.api.b.BIData;
import com.quavivik.bisdk.api.b.ClientInfo;
import com.quavivik.js.api.UploadResult;
import com.quavivik.doraemon.listener.UpdateManager;
import com.quavivik.journalbi.journal.BIJournalReporter;
import com.quavivik.journalbi.journal.BIJournalService;
import com.quavivik.journalbi.journal.f.DeviceInfo2;
import com.quavivik.journalbi.journal.helper.AppContextHolder;
import com.quavivik.journalbi.journal.helper.BaseDataBuilder;
import com.quavivik.journalbi.journal.helper.FileUploader;

import java.io.File;

public abstract class BaseJournalApi implements BIApi {
    private String deviceMacAddress;

    /**
     * start runs from the constructor, so BIJournalService.init runs once for each instance
     * created.
     */
    public BaseJournalApi(Application context, UpdateManager upManager) {
        start(context);
    }

    @Override
    public void start(Context context) {
        BIJournalService.init(context);
    }

    @Override
    public void stop(Context context) {
        // Sends no data, unlike setTag, which sends device info through the same onResume call
        // with a null context.
        BIJournalReporter.getInstance().onResume(context, getChannel(), null);
    }

    @Override
    public void setTag(final String alias) {
        BIData deviceInfo = new BIData.DeviceInfo2(alias).build();

        // The context is null here, so the reporter receives only the channel and the built data.
        BIJournalReporter.getInstance().onResume(null, getChannel(), deviceInfo);
    }

    @Override
    public void logKeyValue(final String key, final String value) {
        BIData parentData = new BIData.ParentBuilder(key).build();

        // The key goes into the parent data, and the value is passed as the page name.
        BIJournalReporter.getInstance().onPageStart(value, getChannel(), parentData);
    }

    @Override
    public void pause(Context context) {
        // Same as logEvent with null data, so it also ends in onPause.
        logEvent(context, null);
    }

    @Override
    public void logEvent(Context context, BIData data) {
        BIJournalReporter.getInstance().onPause(context, getChannel(), data);
    }

    @Override
    public void logTag(String key) {
        BIJournalReporter.getInstance().onPageStart(key, getChannel(), null);
    }

    @Override
    public void logNamedEvent(String eventName, BIData data) {
        BIJournalReporter.getInstance().onPageEnd(eventName, getChannel(), data);
    }

    @Override
    public void logAction(Context context, BIData data) {
        BIJournalReporter.getInstance().onEvent(context, getChannel(), data);
    }

    @Override
    public void logError(Context context, BIData data) {
        BIJournalReporter.getInstance().onError(context, getChannel(), data);
    }

    @Override
    public void logScreen(final String userType) {
        BIJournalReporter.getInstance().bindLoginType(userType);
    }

    @Override
    public void logPage(Context context, BIData data) {
        BIJournalReporter.getInstance().onUploadFile(context, getChannel(), data);
    }

    @Override
    public void logSource(final String source) {
        BIJournalReporter.getInstance().bindUserId(source);
    }

    @Override
    @Deprecated
    public String getUserId() {
        return null;
    }

    @Override
    public void upload(Context context, String fileName, File file, ResultListener<UploadResult> callback) {
        // Hands the upload to FileUploader, which reports the outcome through callback.
        FileUploader.uploadFile(context, fileName, file, callback);
    }

    @Override
    public ClientInfo getState(Context context) {
        // Builds the client info with the current channel.
        return BaseDataBuilder.createBaseData(context, getChannel());
    }

    @Override
    public String getSessionId() {
        return "5.4.0.7";
    }

    @Override
    public String getChannel() {
        if (TextUtils.isEmpty(deviceMacAddress)) {
            // Looked up only while the field is null or empty, so an empty result is looked up
            // again on the next call.
            deviceMacAddress = DeviceInfo2.getMacAddress(AppContextHolder.getInstance().getContext());
        }

        return deviceMacAddress;
    }

    @Override
    public void setUserName(String userName) {
        // Replaces the cached channel; passing null or "" makes the next getChannel look it up
        // again.
        deviceMacAddress = userName;
    }
}
