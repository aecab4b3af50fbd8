/*
 * Background journal service for auto-track events. capture() is the sending side: it packs a
 * model into an Intent with ACTION_CAPTURE_DATA and EXTRA_EVENT_INFO and starts this service, and
 * getActionName/getExtraName return those same two constants. createCaptureHandler builds the
 * processing chain from a NoOpJournalWorker wrapping local storage, which wraps the uploader, all
 * sharing one JournalCounter.
 */
package com.quavivik.journalbi.autotrack.journal;

import android.content.Context;
import android.content.Intent;

import com.quavivik.basejournal.BaseJournalService;
import com.quavivik.basejournal.capture.JournalCaptureHandler;
import com.quavivik.basejournal.task2.JournalCounter;
import com.quavivik.journalbi.autotrack.journal.model.AutoTrackJournalData;
import com.quavivik.journalbi.autotrack.journal.upload.AutoTrackUploader;
import com.quavivik.journalbi.autotrack.journal.upload.LocalSaveJournalWorker;
import com.quavivik.journalbi.autotrack.journal.upload.NoOpJournalWorker;
import com.quavivik.journalbi.autotrack.popup.AutoTrackLog;
import com.quavivik.journalbi.journal.policy.ReportMode;
import com.quavivik.journalbi.journal.policy.UploadPolicy;

public class AutoTrackJournalService extends BaseJournalService<AutoTrackJournalData> {

    public static final String ACTION_CAPTURE_DATA = "com.quavivik.bi.journal.capture_data";
    public static final String EXTRA_EVENT_INFO = "extra_bi_journal_event_info";

    public AutoTrackJournalService() {

    }

    @Override
    protected String getActionName() {
        return ACTION_CAPTURE_DATA;
    }

    @Override
    protected String getExtraName() {
        return EXTRA_EVENT_INFO;
    }

    @Override
    protected void onSetup() {

    }

    @Override
    protected void handleIntent(Intent intent, int startId) {

    }

    @Override
    protected JournalCaptureHandler<AutoTrackJournalData> createCaptureHandler(JournalCounter counter) {

        // 配置网络上报
        AutoTrackUploader uploader = new AutoTrackUploader(getApplicationContext(), counter, UploadPolicy.PER_30_SECONDS, null);

        // 配置本地存储，并添加上报网络的上报服务作为子服务。
        LocalSaveJournalWorker storage = new LocalSaveJournalWorker(getApplicationContext(), counter, ReportMode.DEFAULT, uploader);

        // The returned NoOpJournalWorker heads the chain; storage and the uploader are reached
        // only through it.
        return new NoOpJournalWorker(counter, storage);
    }

    public static void capture(Context context, AutoTrackJournalData model) {
        // A null context or model makes the call a silent no-op, so nothing is started or logged.
        if (null != context && null != model) {
            startServiceSafely(
                    context,
                    new Intent(context, AutoTrackJournalService.class)
                            .setAction(ACTION_CAPTURE_DATA)
                            .putExtra(EXTRA_EVENT_INFO, model)
            );
            // This is logged even when startService failed, because startServiceSafely swallows
            // the exception.
            AutoTrackLog.logInfo("capture:" + model.getEventID());
        }
    }

    private static void startServiceSafely(Context ctx, Intent intent) {
        if (ctx != null) {
            // Any exception from startService is printed and dropped, so capture never throws to
            // its caller and the event is lost in that case.
            try {
                ctx.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
