/*
 * Runs as an Android service fed by Intents. captureEvent and startInit wrap a record or the
 * upload credentials in an Intent. getActionName and getExtraName name the action and extra that
 * carry a record, and createCaptureHandler passes each record through a JournalLimitEnforcer that
 * holds the JournalUploadHandler. An init Intent later sets the app key and user agent on that
 * same upload handler, so it relies on createCaptureHandler having already filled uploadHandler.
 */
package com.quavivik.dsp.journal;

import android.content.Context;
import android.content.Intent;

import com.quavivik.basejournal.BaseJournalService;
import com.quavivik.basejournal.capture.JournalCaptureHandler;
import com.quavivik.basejournal.task2.JournalCounter;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.journal.c.CacheLimit;
import com.quavivik.dsp.journal.c.JournalLimitEnforcer;
import com.quavivik.dsp.journal.model.DspRecord;
import com.quavivik.dsp.journal.upload.JournalUploadHandler;
import com.quavivik.dsp.journal.upload.UploadPolicy;

/**
 * Receives ad events as Intents: each record is stored (at most 10000 kept) and then uploaded by
 * JournalUploadHandler.
 */
public class DSPJournalService extends BaseJournalService<DspRecord> {

    public static final String ACTION_CAPTURE_DATA = "com.quavivik.dsp.journal.capture_data";
    public static final String ACTION_INIT = "action_init";
    public static final String EXTRA_RECORD = "extra_dsp_journal_record";
    public static final String EXTRA_APP_KEY = "extra_app_key";
    public static final String EXTRA_USER_AGENT = "extra_user_agent";

    private static final String TAG = "DSPJournalService";

    /**
     * Kept as a field so that handleIntent can set credentials on the uploader that
     * createCaptureHandler built.
     */
    private JournalUploadHandler uploadHandler;

    /**
     * DSPSdk.init passes the user agent as appSecret.
     */
    public static void startInit(Context context, String appKey, String channel, String appSecret) {
        Intent intent = new Intent(context, DSPJournalService.class).setAction(ACTION_INIT);
        intent.putExtra(EXTRA_APP_KEY, appKey);
        intent.putExtra(EXTRA_USER_AGENT, appSecret);
        startServiceSafely(context, intent);
    }

    /**
     * Nothing to pass on: each record reads the user id from DSPSdk when it is built.
     */
    public static void updateUserId(Context context, long userId) {
    }

    /**
     * Package-private, so outside this package events go through DSPJournalManager, which stamps
     * the type first.
     */
    static void captureEvent(Context context, DspRecord record) {
        Intent intent = new Intent(context, DSPJournalService.class).setAction(ACTION_CAPTURE_DATA);
        // The record travels as an Intent extra, so DspRecord has to stay Serializable or
        // Parcelable for this putExtra call to compile.
        intent.putExtra(EXTRA_RECORD, record);
        startServiceSafely(context, intent);
    }

    /**
     * A null context is ignored. Any exception from startService, such as the platform refusing a
     * start from the background, is printed and swallowed, so journaling never breaks the caller.
     */
    private static void startServiceSafely(Context context, Intent intent) {
        if (context != null) {
            try {
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getActionName() {
        return ACTION_CAPTURE_DATA;
    }

    @Override
    protected String getExtraName() {
        return EXTRA_RECORD;
    }

    @Override
    protected void onSetup() {
        DSPLog.info(TAG, "onCreated");
    }

    @Override
    protected JournalCaptureHandler<DspRecord> createCaptureHandler(JournalCounter counter) {
        uploadHandler = new JournalUploadHandler(getApplicationContext(), counter, UploadPolicy.DEFAULT, null);
        // The limit enforcer is created after the uploader because it takes the uploader as its
        // last argument.
        JournalLimitEnforcer store = new JournalLimitEnforcer(getApplicationContext(), counter, CacheLimit.COUNT_UPPER_LIMIT_10000, uploadHandler);
        return new JournalCaptureHandler<DspRecord>(counter, store) {
            @Override
            protected void onCapture(DspRecord record) {
                // Only logs the record's SID; the store given to the handler's constructor does
                // the storing.
                DSPLog.info(TAG, "capture:" + record.getSID());
            }
        };
    }

    @Override
    protected void handleIntent(Intent intent, int startId) {
        // Only the init action is acted on in this method; any other action falls through with no
        // effect here.
        if (ACTION_INIT.equals(intent.getAction())) {
            uploadHandler.setAppKey(intent.getStringExtra(EXTRA_APP_KEY))
                    .setUserAgent(intent.getStringExtra(EXTRA_USER_AGENT));
        }
    }
}
