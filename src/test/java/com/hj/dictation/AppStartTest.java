/*
 * Checks the cold start and the sidebar with no hand-made setup. The application and launch intent
 * come from the manifest, each activity is built from the intent the previous one started, and
 * every wait goes through await. After the splash leads to MainActivity, the section titles shown
 * must equal those in the json asset. Each sidebar entry must then put its fragment into
 * fl_aboveview and close the menu.
 */
package com.hj.dictation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hj.dictation.ui.LatestDictationCenterFragment;
import com.hj.dictation.ui.LoadingActivity;
import com.hj.dictation.ui.LocalMediaFragment;
import com.hj.dictation.ui.MainActivity;
import com.hj.dictation.ui.MyHistoryFragment;
import com.hj.dictation.ui.MyProgramsFragment;
import com.hj.dictation.ui.ProgramsCenterFragment;
import com.hj.dictation.ui.SpecialFragment;
import com.hj.dictation.ui.phone.SettingActivity;
import com.hj.kubalib.BBSCoverFragment;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The app starts as Android starts it. The application comes from the manifest, the
 * launcher intent opens the splash, the splash goes on to MainActivity, which shows the featured
 * programs of the bundled asset; each sidebar entry switches the screen.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppStartTest {

    /** Lets the main looper's clock run until the condition holds, for at most 10 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is on the real clock. Each round moves the looper 100 ms but sleeps only 10
        // ms, so simulated time runs ahead of real time.
        long end = System.currentTimeMillis() + 10000;
        // A timeout returns quietly, and the assertion after the call reports the failure.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * Collects title texts depth-first in child order. A matching view is not searched further,
     * and visibility is not checked.
     */
    private static List<String> sectionTitles(View view, List<String> titles) {
        if (view.getId() == R.id.tv_specialrow_title) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sectionTitles(group.getChildAt(i), titles);
            }
        }
        return titles;
    }

    /** Before the application is created: its onCreate already calls the servers. */
    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    @Test
    public void startsFromTheLauncherAndTheSidebarSwitchesScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DictationApplication);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        // A one-element array lets the lambda store the intent it found, which a local variable
        // could not.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The splash must close itself when handing over to MainActivity.
        assertTrue(loading.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        View content = main.findViewById(R.id.fl_aboveview);
        List<String> expected = new ArrayList<>();
        try (InputStream in = app.getAssets().open("json")) {
            // The \A delimiter makes the whole asset one token. It is parsed as a JSON array whose
            // elements' title fields give the expected order.
            JSONArray sections = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < sections.length(); i++) {
                expected.add(sections.getJSONObject(i).getString("title"));
            }
        }
        // Waits for the count only; the equality check after it also compares order and text.
        await(() -> sectionTitles(content, new ArrayList<>()).size() == expected.size());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_aboveview) instanceof SpecialFragment);
        assertEquals(expected, sectionTitles(content, new ArrayList<>()));

        // Parallel arrays: clicking entries[i] must show screens[i], and the last entry returns to
        // the SpecialFragment shown at start.
        int[] entries = {R.id.rb_sidebar_programs_center, R.id.rb_sidebar_my_programs, R.id.rb_sidebar_hotlist,
                R.id.rb_sidebar_local_media, R.id.rb_sidebar_history, R.id.rb_sidebar_goto_bbs, R.id.rb_sidebar_special};
        Class<?>[] screens = {ProgramsCenterFragment.class, MyProgramsFragment.class, LatestDictationCenterFragment.class,
                LocalMediaFragment.class, MyHistoryFragment.class, BBSCoverFragment.class, SpecialFragment.class};
        for (int i = 0; i < entries.length; i++) {
            // The menu is reopened every round because each switch must close it.
            main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            assertTrue(main.getSlidingMenu().isMenuShowing());
            main.findViewById(entries[i]).performClick();
            // Copied into an effectively final local so the lambda can capture it.
            Class<?> screen = screens[i];
            await(() -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fl_aboveview)));
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_aboveview);
            // Comparing classes rather than using instanceof fails on a subclass, and the failure
            // prints the actual class, or null when nothing is shown.
            assertEquals(screen, shown == null ? null : shown.getClass());
            assertTrue(!main.getSlidingMenu().isMenuShowing());
        }

        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        main.findViewById(R.id.rb_sidebar_setting).performClick();
        // Settings opens as a separate activity, not as a fragment in fl_aboveview.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
