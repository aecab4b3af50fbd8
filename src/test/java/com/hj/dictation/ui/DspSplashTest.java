/*
 * Tests LoadingActivity's splash against the reply registered with StubServer for the request POST
 * dsp?slot=416. With an ad body, the skip button and a bitmap image must appear. A click on the
 * splash layout must then start MainActivity and then JSWebViewActivity for the ad's page. When
 * the main looper is run past the load deadline first, MainActivity starts at once and the late
 * image must change nothing. An empty body goes straight to MainActivity. Waits alternate idling
 * the main looper with short real sleeps, so work posted from other threads gets to run.
 */
package com.hj.dictation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.dsp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/**
 * LoadingActivity's DSP splash (slot 416) asks the ad server (the stand-in). An ad is shown,
 * its click opens the ad's page and the app goes on to MainActivity; with no ad it goes on at once.
 */
@RunWith(RobolectricTestRunner.class)
public class DspSplashTest {
    /**
     * Reply body for the slot request. Its image path is the text counted in the server's request
     * log to see when the image has been fetched.
     */
    private static final String AD = "{\"status\":0,\"message\":\"\",\"data\":{\"ad\":{\"b2\":416001,\"b3\":\"r1\","
            + "\"dg\":1,\"dh\":\"http://m.example/ad.html\",\"dn\":2,\"dv\":3,\"dp\":\"#FFFFFF\","
            + "\"d7\":[{\"d9\":\"http://ads.example/img/splash416.png\",\"d10\":7}]}}}";

    /**
     * The reply is registered before the activity is built, because setup already sends the slot
     * request.
     */
    private LoadingActivity start(String ad) {
        StubServer.start();
        StubServer.call("POST", "dsp?slot=416", ad);
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    private static Intent next(LoadingActivity activity, View skip) throws InterruptedException {
        // A real ten-second cap on the wait, separate from the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        Intent intent = null;
        // Ends on a started intent, on the skip button turning visible (the ad is shown) or on
        // timeout. With skip null, only an intent ends it early. The result is null when the ad
        // showed first or time ran out.
        while (intent == null && (skip == null || skip.getVisibility() != View.VISIBLE) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void adIsShownItsClickOpensThePageAndMainFollows() throws Exception {
        LoadingActivity activity = start(AD);
        View skip = activity.findViewById(R.id.btn_splash_skip);
        // Null here means the ad appeared before any navigation.
        assertEquals(null, next(activity, skip));
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertTrue(((ImageView) activity.findViewById(R.id.iv_splash_image)).getDrawable() instanceof BitmapDrawable);

        activity.findViewById(R.id.rl_splash_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder started = new StringBuilder();
        // Drains every recorded start in order, so the expected string also fixes their order.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.append(i.getComponent().getShortClassName()).append(' ').append(i.getStringExtra(JSWebViewActivity.JS_WEB_VIEW_URL)).append(';');
        }
        // getShortClassName is relative to the package, hence the leading dot. MainActivity
        // carries no URL extra; the web view carries the ad's page address.
        assertEquals(".ui.MainActivity null;" + JSWebViewActivity.class.getName() + " http://m.example/ad.html;", started.toString());
    }

    @Test
    public void adArrivingAfterTheDeadlineIsNotShown() throws Exception {
        StubServer.start();
        StubServer.call("POST", "dsp?slot=416", AD);
        // split with limit -1 keeps trailing empty parts, so the length is occurrences plus one.
        // For example, a log holding the image path once splits into 2 parts. This baseline is
        // taken before the activity exists.
        int images = StubServer.call("GET", "requests", null).split("/img/splash416.png", -1).length;
        // Only create, not setup: idleFor then moves the looper's clock 3 seconds, past the
        // 2-second deadline, before the image can arrive.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).create().get();
        // the 2-second load deadline ends before the ad has come
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the ad's image still comes later; the closed splash must not show it nor close again
        View skip = activity.findViewById(R.id.btn_splash_skip);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to ten real seconds for the image request count to rise above the baseline.
        while (StubServer.call("GET", "requests", null).split("/img/splash416.png", -1).length == images
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Gives the late image a second in which skip could turn visible; it must not.
        end = System.currentTimeMillis() + 1000;
        while (skip.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Five more looper seconds would run any pending close or display step; skip stays GONE
        // and no second start appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, skip.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noAdGoesOnToMain() throws Exception {
        // An empty reply body means no ad, so the first started intent must be MainActivity, with
        // no skip button to wait for.
        LoadingActivity activity = start("");
        Intent main = next(activity, null);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
