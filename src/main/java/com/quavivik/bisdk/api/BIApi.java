/*
 * Contract for the analytics client: lifecycle calls taking a Context, event and page logging with
 * BIData payloads, and file upload reporting to a ResultListener. It also has getters for user,
 * session, channel and client state.
 */
package com.quavivik.bisdk.api;

import android.content.Context;

import com.quavivik.bisdk.api.a.ResultListener;
import com.quavivik.bisdk.api.b.BIData;
import com.quavivik.bisdk.api.b.ClientInfo;
import com.quavivik.js.api.UploadResult;

import java.io.File;

public interface BIApi {

    void start(Context context);

    void stop(Context context);

    void setTag(String tag);

    void logTag(String tag);

    void pause(Context context);

    void logEvent(Context context, BIData data);

    void logKeyValue(String key, String value);

    void logNamedEvent(String name, BIData data);

    void logAction(Context context, BIData data);

    void logError(Context context, BIData data);

    void logPage(Context context, BIData data);

    void logScreen(String screen);

    void logSource(String source);

    String getUserId();

    void upload(Context context, String moduleId, File file, ResultListener<UploadResult> caller);

    String getSessionId();

    String getChannel();

    ClientInfo getState(Context context);

    /**
     * BIInject calls this on every lookup, passing the requested name, or an empty name for
     * getApi().
     */
    void setUserName(String userName);
}
