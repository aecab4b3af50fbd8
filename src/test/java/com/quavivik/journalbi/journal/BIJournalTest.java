/*
 * Reports an event and page spans through the BI journal reporter. It then replays the service
 * intents the reporter started into a hand-built BIJournalService and reads back what reached the
 * analytics database for one app key. Each test initialises the service with the application
 * before reporting. Each also uses its own app key, so rows from one test never count in the
 * other.
 */
package com.quavivik.journalbi.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quavivik.bisdk.api.b.BIData;
import com.quavivik.bisdk.api.b.LogType;
import com.quavivik.journalbi.journal.storage.AnalyticsDbHelper;
import com.quavivik.journalbi.journal.storage.BILogEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;

/** What is reported through the BI journal reaches BIJournalService and is stored for upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BIJournalTest {

    /** Hands the service the intents the reporter started, then waits for the stored rows of appKey. */
    private static List<BILogEntry> deliverAndLoad(Application app, String appKey) throws Exception {
        // One service instance handles every queued intent, as the system would for repeated
        // starts.
        ServiceController<BIJournalService> service = Robolectric.buildService(BIJournalService.class).create();
        Intent started;
        int startId = 0;
        // Drains the shadow application's queue of started services and stops when
        // getNextStartedService returns null. Intents are delivered in the order they were
        // started.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // Start ids count up from 1, one for each delivered intent.
            service.get().onStartCommand(started, 0, ++startId);
        }
        AnalyticsDbHelper db = AnalyticsDbHelper.getInstance(app);
        // Waits up to 200 rounds of 10 ms for the first row of this app key, idling the main
        // looper each time.
        for (int i = 0; i < 200 && db.queryByAppKey(appKey, 10).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further 100 ms lets later rows land, so a stray extra row shows in the size checks
        // instead of being missed.
        Thread.sleep(100);
        // Reads at most ten rows, more than either test expects.
        return db.queryByAppKey(appKey, 10);
    }

    @Test
    public void reportedEventIsStoredAsAnEventRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BIJournalService.init(app);
        BIJournalReporter.getInstance().onEvent(app, "app-key-1", new BIData.EventBuilder(app, "click_play").build());

        List<BILogEntry> stored = deliverAndLoad(app, "app-key-1");
        assertEquals(1, stored.size());
        // The stored row's action type must be the EVENT value of LogType. Its content carries the
        // event name under a2 and the app key under c0.
        assertEquals(LogType.EVENT.getValue(), stored.get(0).getActionType());
        JSONObject content = new JSONObject(stored.get(0).getContent());
        assertEquals("click_play", content.getString("a2"));
        assertEquals("app-key-1", content.getString("c0"));
    }

    @Test
    public void pageEndIsStoredWithItsStartAndAnUnmatchedEndIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BIJournalService.init(app);
        BIJournalReporter reporter = BIJournalReporter.getInstance();
        // An end with no matching start comes first. It must leave no row, so the later count
        // stays at 1.
        reporter.onPageEnd("NeverStarted", "app-key-2", null);
        reporter.onPageStart("LessonPage", "app-key-2", null);
        reporter.onPageEnd("LessonPage", "app-key-2", null);

        List<BILogEntry> stored = deliverAndLoad(app, "app-key-2");
        assertEquals(1, stored.size());
        assertEquals(LogType.ACTIVITY.getValue(), stored.get(0).getActionType());
        JSONObject page = new JSONObject(stored.get(0).getContent());
        assertEquals("LessonPage", page.getString("a4"));
        // Both values are parsed from strings as longs. The value under a2 must not exceed the one
        // under a3, and equal values pass since the two calls run back to back.
        assertTrue(Long.parseLong(page.getString("a2")) <= Long.parseLong(page.getString("a3")));
    }
}
