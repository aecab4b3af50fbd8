/*
 * Clicks the cancel button of a real dialog under Robolectric, with a tracking config that covers
 * every view, then follows the click through the journal service it starts and into the auto-track
 * database. The steps must run in order. The static config is set before the click so the click is
 * recorded. The started service intent is taken from the shadow application and run by hand. The
 * main looper is idled while polling because the row is stored after the call returns.
 */
package com.quavivik.journalbi.autotrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quavivik.journalbi.autotrack.api.model.AutoTrackConfigResult;
import com.quavivik.journalbi.autotrack.journal.AutoTrackJournalService;
import com.quavivik.journalbi.autotrack.journal.storage.AutoTrackDatabase;
import com.quavivik.journalbi.autotrack.ui.SubmitUserInfoDialog;
import com.quavivik.restvolley.JsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A click on a woven listener goes through OnClickAspect to the auto-track journal, which stores it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoTrackClickTest {

    /**
     * Searches the view tree depth first for the first Button whose text matches, and returns null
     * when none does. A missing button therefore fails at the performClick call.
     */
    private static Button findButton(View view, String text) {
        // contentEquals compares the CharSequence text without needing it to be a String.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void wovenClickIsTrackedAndStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a config that tracks every view
        AutoTrackConfigHolder.config = JsonUtils.fromJson("{\"data\":{\"ds\":{\"fl\":true}}}", AutoTrackConfigResult.class);
        // The dialog needs an Activity context, and setup() drives the activity through create,
        // start and resume.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubmitUserInfoDialog dialog = new SubmitUserInfoDialog(activity);
        dialog.show();

        // The button is reached through the dialog window's decor view, so show() must have run
        // first. Its label is matched against the platform cancel string.
        findButton(dialog.getWindow().getDecorView(), activity.getString(android.R.string.cancel)).performClick();
        assertFalse("the listener itself still runs", dialog.isShowing());

        // The click only starts the journal service. The shadow application records that start
        // instead of running it, so the intent is fetched and its component checked.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoTrackJournalService.class.getName(), started.getComponent().getClassName());
        // Creating the service and calling startCommand by hand delivers the click's intent as a
        // real start would.
        Robolectric.buildService(AutoTrackJournalService.class, started).create().startCommand(0, 1);
        AutoTrackDatabase db = AutoTrackDatabase.getInstance(app);
        // Polls at most 200 times at 10 ms, about two seconds, and idles the main looper each
        // round so posted work can finish. The loop stops as soon as a row exists.
        for (int i = 0; i < 200 && db.count() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one row means the single click produced a single stored event.
        assertEquals(1, db.count());
        // Reads the first of up to ten rows not yet uploaded and parses its content as JSON.
        JSONObject event = new JSONObject(db.queryNotUploaded(10).get(0).getContent());
        assertEquals("4000001", event.getString("a2"));
        assertEquals("click", event.getString("b1"));
        assertEquals("Button", event.getString("b3"));
    }
}
