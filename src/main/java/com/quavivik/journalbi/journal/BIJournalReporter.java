/*
 * Singleton front end that turns analytics calls into JournalData records: resume, pause, page
 * start and end, events, errors, file uploads and startup. Each short overload supplies the app
 * key from DeviceInfo2.getMacAddress. The full overload then builds a record from the optional
 * BIData via BIDataFactory, stamps the BIAction and app key, and passes it to JournalCapture's
 * enqueueCapture. saveData is the override that forwards each record to
 * BIJournalService.captureEvent. Resume also uploads the session through SessionManager, and pause
 * updates the session time.
 */
package com.quavivik.journalbi.journal;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.basejournal.capture.JournalCapture;
import com.quavivik.bisdk.api.b.BIAction;
import com.quavivik.bisdk.api.b.BIData;
import com.quavivik.bisdk.api.b.JournalData;
import com.quavivik.journalbi.journal.f.DeviceInfo2;
import com.quavivik.journalbi.journal.f.SessionManager;
import com.quavivik.journalbi.journal.helper.AppContextHolder;
import com.quavivik.journalbi.journal.helper.BIDataFactory;

public class BIJournalReporter extends JournalCapture<JournalData, String> {

    /**
     * Declared volatile so that the double-checked lock in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile BIJournalReporter instance = null;

    public static BIJournalReporter getInstance() {
        if (instance == null) {
            synchronized (BIJournalReporter.class) {
                if (instance == null) {
                    instance = new BIJournalReporter();
                }
            }
        }
        return instance;
    }

    private BIJournalReporter() {
    }

    public void onResume(Context context) {
        // The key is read from the application context rather than the passed one, so context may
        // be null; the record then carries no activity name.
        String deviceId = DeviceInfo2.getMacAddress(AppContextHolder.getInstance().getContext());
        onResume(context, deviceId, null);
    }

    public void onResume(Context context, String appKey) {
        onResume(context, appKey, null);
    }

    public void onPageStart(String pageName) {
        String deviceId = DeviceInfo2.getMacAddress(AppContextHolder.getInstance().getContext());
        onPageStart(pageName, deviceId);
    }

    /**
     * A page start through this overload is recorded as ON_RESUME with no context. No activity
     * name is set, and the page name travels only inside the BIData built by ActivityBuilder.
     */
    public void onPageStart(String pageName, String appKey) {
        BIData data = new BIData.ActivityBuilder(pageName).build();
        // getInstance() returns this same singleton, so this also triggers the session upload in
        // onResume.
        getInstance().onResume(null, appKey, data);
    }

    public void onResume(Context context, BIData data) {
        String deviceId = DeviceInfo2.getMacAddress(AppContextHolder.getInstance().getContext());
        onResume(context, deviceId, data);
    }

    public void onResume(Context context, String appKey, BIData data) {
        // Resume is where the session is uploaded for the given key, before the record is built.
        SessionManager.getInstance().uploadSession(AppContextHolder.getInstance().getContext(), appKey);
        JournalData requestParam;
        // Without BIData an empty record is used, so resume still logs the action, the key and,
        // when a context exists, its class name.
        if(data != null) {
            requestParam = BIDataFactory.createLogRequest(data);
        }else{
            requestParam = new JournalData();
        }
        requestParam.setAppKey(appKey);
        requestParam.setBIAction(BIAction.ON_RESUME);
        if(context != null) {
            // The activity name is the context's full class name; with a null context it stays
            // unset.
            requestParam.setActivityName(context.getClass().getName());
        }
        enqueueCapture(context, requestParam);
    }

    public void onPause(Context context) {
        String deviceId = DeviceInfo2.getMacAddress(AppContextHolder.getInstance().getContext());
        onPause(context, deviceId);
    }

    public void onPause(Context context, String appKey) {
        onPause(context, appKey, null);
    }

    public void onPause(Context context, BIData data) {
        String deviceId = DeviceInfo2.getMacAddress(AppContextHolder.getInstance().getContext());
        onPause(context, deviceId, data);
    }

    public void onPause(Context context, String appKey, BIData data) {
        // Pause only refreshes the session time, whereas resume uploads it.
        SessionManager.getInstance().updateSessionTime(AppContextHolder.getInstance().getContext());

        JournalData requestParam;
        if(data != null) {
            requestParam = BIDataFactory.createLogRequest(data);
        }else{
            requestParam = new JournalData();
        }
        requestParam.setBIAction(BIAction.ON_PAUSE);
        requestParam.setAppKey(appKey);
        if(context != null) {
            requestParam.setActivityName(context.getClass().getName());
        }
        enqueueCapture(context, requestParam);
    }

    public void onPageStart(String acitivtyName, BIData data) {
        String deviceId = DeviceInfo2.getMacAddress(AppContextHolder.getInstance().getContext());
        onPageStart(acitivtyName, deviceId, data);
    }

    /**
     * Page start and page end take the name directly and pass a null context, so saveData falls
     * back to the application context.
     */
    public void onPageStart(String activityName, String appKey, BIData data) {
        JournalData requestParam;
        if(data != null) {
            requestParam = BIDataFactory.createLogRequest(data);
        }else{
            requestParam = new JournalData();
        }
        requestParam.setAppKey(appKey);
        requestParam.setBIAction(BIAction.ON_PAGE_START);
        requestParam.setActivityName(activityName);
        enqueueCapture(null, requestParam);
    }

    public void onStartUp() {
        String deviceId = DeviceInfo2.getMacAddress(AppContextHolder.getInstance().getContext());
        onStartUp(deviceId);
    }

    public void onPageEnd(String activityName, BIData data) {
        String deviceId = DeviceInfo2.getMacAddress(AppContextHolder.getInstance().getContext());
        onPageEnd(activityName, deviceId, data);
    }

    public void onPageEnd(String pageName, String appKey, BIData data) {
        JournalData requestParam;
        if(data != null) {
            requestParam = BIDataFactory.createLogRequest(data);
        }else{
            requestParam = new JournalData();
        }
        requestParam.setBIAction(BIAction.ON_PAGE_END);
        requestParam.setActivityName(pageName);
        requestParam.setAppKey(appKey);
        enqueueCapture(null, requestParam);
    }

    public void onEvent(Context context, BIData data) {
        // Unlike the resume and pause overloads, this overload, onErrorCode and onUploadFile read
        // the key from the given context.
        String deviceId = DeviceInfo2.getMacAddress(context);
        onEvent(context, deviceId, data);
    }

    public void onEvent(Context context, String appKey, BIData data) {
        // Data is required here: unlike the page and lifecycle calls, there is no fallback to an
        // empty record.
        JournalData requestParam = BIDataFactory.createLogRequest(data);
        requestParam.setBIAction(BIAction.ON_EVENT);
        requestParam.setAppKey(appKey);
        enqueueCapture(context, requestParam);
    }

    public void onError(Context context, BIData data) {
        String deviceId = DeviceInfo2.getMacAddress(AppContextHolder.getInstance().getContext());
        onError(context, deviceId, data);
    }

    public void onError(Context context, String appKey, BIData data) {
        JournalData requestParam = BIDataFactory.createLogRequest(data);
        requestParam.setBIAction(BIAction.ON_ERROR);
        requestParam.setAppKey(appKey);
        enqueueCapture(context, requestParam);
    }

    public void onErrorCode(Context context, BIData data) {
        String deviceId = DeviceInfo2.getMacAddress(context);
        onErrorCode(context, deviceId, data);
    }

    public void onErrorCode(Context context, String appKey, BIData data) {
        JournalData requestParam = BIDataFactory.createLogRequest(data);
        requestParam.setBIAction(BIAction.ON_ERROR_CODE);
        // A null or empty key is replaced by the key derived from the context.
        requestParam.setAppKey(TextUtils.isEmpty(appKey) ? DeviceInfo2.getMacAddress(context) : appKey);
        enqueueCapture(context, requestParam);
    }

    public void onUploadFile(Context context, BIData data) {
        String deviceId = DeviceInfo2.getMacAddress(context);
        onUploadFile(context, deviceId, data);
    }

    public void onUploadFile(Context context, String appKey, BIData data) {
        JournalData requestParam = BIDataFactory.createLogRequest(data);
        requestParam.setBIAction(BIAction.ON_UPLOAD_FILE);
        requestParam.setAppKey(TextUtils.isEmpty(appKey) ? DeviceInfo2.getMacAddress(context) : appKey);
        enqueueCapture(context, requestParam);
    }

    public void onStartUp(String mac){
        JournalData iotParam = new JournalData();
        iotParam.setBIAction(BIAction.ON_START_UP);
        // Uses the same fallback as error codes, but from the application context, so a null mac
        // still produces a derived key.
        iotParam.setAppKey(TextUtils.isEmpty(mac)?DeviceInfo2.getMacAddress(AppContextHolder.getInstance().getContext()):mac);
        enqueueCapture(null, iotParam);
    }

    @Override
    protected void saveData(Context context, JournalData request, String... params) {
        // Page and startup calls pass a null context. Falling back to the application context
        // keeps captureEvent from dropping their records, since it ignores a null context.
        BIJournalService.captureEvent((context == null)?AppContextHolder.getInstance().getContext():context, request);
    }

    /***********************************
     * userId 绑定
     **********************************/
    public void bindLoginType(String type) {
        // Binding uses the application context held by AppContextHolder, which
        // BIJournalService.init sets.
        Context context = AppContextHolder.getInstance().getContext();
        BIJournalService.bindLoginType(context, type);
    }

    public void bindUserId(String userId) {
        Context context = AppContextHolder.getInstance().getContext();
        BIJournalService.bindUserId(context, userId);
    }
}
