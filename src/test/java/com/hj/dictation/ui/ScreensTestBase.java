/*
 * Base for the screen tests. Loading it starts StubServer once, and each test lets AsyncTasks run
 * in parallel. settle advances the main looper's clock in small steps while giving background
 * threads real time to answer.
 */
package com.hj.dictation.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import stubserver.StubServer;

/** Runs the server stand-in and lets timers, posts and background answers of a screen come in. */
abstract class ScreensTestBase {

    static {
        // Runs once when the class loads, before the first test of any subclass.
        StubServer.start();
    }

    /**
     * The app's start also runs the update check and other SDK calls on AsyncTask's one serial
     * queue; running the tasks side by side keeps a slow stand-in answer from holding the screens'
     * own loads.
     */
    @Before
    public void tasksSideBySide() {
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Each second is four rounds of 250 ms looper time plus a 60 ms real sleep. So settle(2) moves
     * the clock 2 s in eight rounds but waits only about 480 ms, and the last idle runs what the
     * final round posted.
     */
    static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(60);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
