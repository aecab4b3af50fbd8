/*
 * Starts network tasks without waiting for them. report wraps an event into a ReportBuilder with a
 * fresh request id and timestamp and runs a ReportTask. send runs a DeviceRegisterTask. Neither
 * method waits for the outcome or returns it.
 */
package com.quavivik.pushsdk.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.quavivik.common.util.AppUtils2;
import com.quavivik.pushsdk.model.PushRegistration;
import com.quavivik.pushsdk.net.report.ReportData;
import com.quavivik.pushsdk.utils.RequestIds;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventReporter {

    @SuppressLint("NewApi")
    public static void report(Context context, PushEvent event, String userId, String pushId, final String mid, final int mode, final int type,
            final String extra) {
        ReportTask asyncTask = new ReportTask();
        final String requestId = RequestIds.getRequestId();
        final long timestamp = RequestIds.getTimestamp();
        ReportData.ReportBuilder builder = new ReportData.ReportBuilder(context, event.getId(), userId, pushId, buildJson(mid, mode, type, extra), requestId, timestamp);
        // From API 11, AsyncTask.execute runs tasks one at a time, so the thread-pool executor
        // lets several reports run at once. Older platforms only offer execute.
        if (!AppUtils2.isAtLeastSdk11()) {
            asyncTask.execute(builder);
        } else {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, builder);
        }
    }

    @SuppressLint("NewApi")
    public static void send(PushRegistration data) {
        DeviceRegisterTask asyncTask = new DeviceRegisterTask();
        if (!AppUtils2.isAtLeastSdk11()) {
            asyncTask.execute(data);
        } else {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        }
    }

    /**
     * Builds the message text. For example, mid "m1", mode 1, type 2 and extra "{}" give an object
     * holding mid "m1", mode 1, type 2 and an empty nested extra object. If extra is not valid
     * JSON, the exception is caught and the result keeps only mid, mode and type.
     */
    private static String buildJson(String mid, int mode, int type, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("mid", mid);
            json.put("mode", mode);
            json.put("type", type);
            json.put("extra", new JSONObject(extra));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();

    }

}
