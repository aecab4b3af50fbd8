/*
 * Robolectric tests of the share panel, each initialising AppManager with the test application and
 * showing the panel on a resumed Activity. The first clicks the Weibo item, builds the intent that
 * started into a DummyActivity, waits for that activity to start an answer, and feeds the answer
 * back as a new intent to check the failure toast and that the activity finishes. The second
 * leaves a panel undismissed on a destroyed page and checks that the next page still gets a new
 * panel that is showing.
 */
package com.quavivik.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.quavivik.framework.app.AppManager;
import com.quavivik.share.model.ShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Choosing a channel in the share panel ends with the channel's answer and a message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
// pictures are decoded for real, as in the app's start (AppStart)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePanelTest {

    @Test
    public void weiboEndsWithTheFailureMessageWhenWeiboIsNotInstalled() throws InterruptedException {
        // Started before the panel is shown, since the picture set below is served from it.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // as DictationApplication.onCreate does
        AppManager.getInstance().init(app, "1.0", "test");
        // setup() takes the page through create, start and resume, so it can host the panel's
        // dialog.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShareContent content = new ShareContent();
        content.shareTitle = "News";
        content.description = "Listen now";
        content.link = "http://m.example/news.html";
        // a picture the stand-in serves (program 101's logo), as a page's share carries
        content.imageUrl = "http://media.example/img/101.png";
        // as the browser's share does
        ShareManager.getInstance(page).showPanel(page, content, "News");
        // The panel is the latest dialog; clicking its Weibo item makes page start the sharing
        // activity, which is read just below.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_sina_weibo).performClick();

        // Robolectric only records started activities, so the recorded intent is built into a
        // DummyActivity by hand and set up so it can receive the answer.
        ActivityController<DummyActivity> share = Robolectric.buildActivity(DummyActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        // the message is built off the main thread, then handed to Weibo; its answer comes back as a new intent
        Intent answer = null;
        // Waits up to 50 passes of 100 ms, about 5 seconds: each pass lets the background work
        // run, then idles the main looper so its posted steps run, then looks for an intent that
        // the sharing activity started.
        for (int i = 0; i < 50 && answer == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            answer = shadowOf(share.get()).getNextStartedActivity();
        }
        assertNotNull("Weibo answers the share", answer);
        // Delivered to the sharing activity through its onNewIntent.
        share.newIntent(answer);
        assertEquals(ShareManager.getInstance(page).getFailToast(page).toString(), ShadowToast.getTextOfLatestToast());
        assertTrue(share.get().isFinishing());
    }

    @Test
    public void aPanelLeftOpenOnAClosedPageDoesNotStopTheNextOne() {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().init(app, "1.0", "test");
        ShareContent content = new ShareContent();
        content.shareTitle = "News";
        content.link = "http://m.example/news.html";
        // Kept as a controller so the page can be paused, stopped and destroyed later.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ShareManager.getInstance(first.get()).showPanel(first.get(), content, "News");
        Dialog left = ShadowDialog.getLatestDialog();
        // Runs what showing the panel posted to the main thread before the panel's window is taken
        // away.
        shadowOf(Looper.getMainLooper()).idle();
        // the page is closed while its panel is open: the system then removes the panel's window
        // without dismissing it
        first.get().getWindowManager().removeViewImmediate(left.getWindow().getDecorView());
        first.pause().stop().destroy();

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShareManager.getInstance(page).showPanel(page, content, "News");
        Dialog panel = ShadowDialog.getLatestDialog();
        // A different dialog shows that the stale panel was not reused for the new page.
        assertNotSame(left, panel);
        assertTrue(panel.isShowing());
        panel.dismiss();
    }
}
