package com.quavivik.journalbi.journal;

import static org.junit.Assert.assertEquals;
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

/** An event reported through the BI journal reaches BIJournalService and is stored for upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BIJournalTest {

    @Test
    public void reportedEventIsStoredAsAnEventRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BIJournalService.init(app);
        BIJournalReporter.getInstance().onEvent(app, "app-key-1", new BIData.EventBuilder(app, "click_play").build());

        ServiceController<BIJournalService> service = Robolectric.buildService(BIJournalService.class).create();
        Intent started;
        int startId = 0;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            service.get().onStartCommand(started, 0, ++startId);
        }
        AnalyticsDbHelper db = AnalyticsDbHelper.getInstance(app);
        for (int i = 0; i < 200 && db.countEntries() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<BILogEntry> stored = db.queryByAppKey("app-key-1", 10);
        assertEquals(1, stored.size());
        assertEquals(LogType.EVENT.getValue(), stored.get(0).getActionType());
        JSONObject content = new JSONObject(stored.get(0).getContent());
        assertEquals("click_play", content.getString("a2"));
        assertEquals("app-key-1", content.getString("c0"));
    }
}
