package com.hj.adwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.hj.adwall.http.HttpUtils2;
import com.hj.adwall.http.RemoteConnectionService;
import com.hj.adwall.ui.ADBubble;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** J15: the "more apps" wall lists the apps that the ad server sends, or says that it can't. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ADWallActivityTest {

    private final String apiBaseUrl = HttpUtils2.API_BASE_URL;

    @Before
    public void setUp() {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        HttpUtils2.API_BASE_URL = apiBaseUrl;
    }

    @Test
    public void wallShowsABubbleForEachListedApp() throws Exception {
        ADWallActivity activity = Robolectric.buildActivity(ADWallActivity.class).setup().get();
        RelativeLayout wall = (RelativeLayout) activity.findViewById(R.id.ad_bubble_wall_main);
        runUntilWall(wall);
        assertTrue(wall.getChildCount() > 0);
        ADBubble first = (ADBubble) wall.getChildAt(0);
        assertEquals("背单词", first.getAdInfo().getAppName());
    }

    @Test
    public void unreachableServerShowsTheNetworkError() throws Exception {
        HttpUtils2.API_BASE_URL = "http://unreachable.invalid/appAdvert/";
        ADWallActivity activity = Robolectric.buildActivity(ADWallActivity.class).setup().get();
        View error = activity.findViewById(R.id.network_error_layout);
        for (int i = 0; i < 100 && error.getVisibility() != View.VISIBLE; i++) {
            step();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    private void runUntilWall(RelativeLayout wall) throws InterruptedException {
        for (int i = 0; i < 200 && wall.getChildCount() == 0; i++) {
            step();
        }
    }

    /** The host's part: runs the services the app started, then the main thread's messages. */
    private static void step() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(RemoteConnectionService.class, started).create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }
}
