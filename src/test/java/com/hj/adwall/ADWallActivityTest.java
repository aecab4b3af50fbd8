/*
 * Robolectric tests of the ad wall. They cover opening it from the main screen's sidebar, bubbles
 * filled from the local stub server, downloading a bubble's app, the network-error view, blank
 * bubbles when icons cannot be saved, and launching an installed app by its scheme. Each waiting
 * loop relies on step(). step() runs any RemoteConnectionService start that the app queued, since
 * Robolectric does not run started services itself. It then advances the main looper and sleeps so
 * that background threads can progress. Every test begins with storage mounted and ends with the
 * API base URL restored.
 */
package com.hj.adwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.hj.adwall.http.HttpUtils2;
import com.hj.adwall.http.RemoteConnectionService;
import com.hj.adwall.model.AdResponse;
import com.hj.adwall.ui.ADBubble;
import com.hj.adwall.ui.AdBubbleInfo;
import com.hj.adwall.utils.FileManager;
import com.hj.adwall.utils.SpreadUtils;
import com.hj.dictation.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

/** The sidebar's "more apps" opens the wall of the ad server's apps; a bubble's app downloads. */
@RunWith(RobolectricTestRunner.class)
public class ADWallActivityTest {

    /**
     * Captured at construction so that tearDown can undo a test's change to the static base URL,
     * which would otherwise carry into later tests in the same JVM.
     */
    private final String apiBaseUrl = HttpUtils2.API_BASE_URL;

    /** Before the application is created: its onCreate already calls the servers. */
    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // The icons and the APK need external storage; the icons test switches it to unmounted
        // afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        HttpUtils2.API_BASE_URL = apiBaseUrl;
    }

    @Test
    public void sidebarOpensTheWallAndABubbleDownloadsItsApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu key opens the sidebar, whose more-apps button is clicked next.
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        main.findViewById(com.hj.dictation.R.id.rb_sidebar_moreapp).performClick();
        // The click only records the start intent, and the wall below is built from that same
        // intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ADWallActivity.class.getName(), started.getComponent().getClassName());

        ADWallActivity activity = Robolectric.buildActivity(ADWallActivity.class, started).setup().get();
        RelativeLayout wall = (RelativeLayout) activity.findViewById(R.id.ad_bubble_wall_main);
        // At most 200 steps for the first bubble: about 10 s of real sleep and 20 s of looper
        // time.
        for (int i = 0; i < 200 && wall.getChildCount() == 0; i++) {
            step();
        }
        ADBubble first = (ADBubble) wall.getChildAt(0);
        assertEquals("背单词", first.getAdInfo().getAppName());

        first.performClick();
        // The click starts the bubble's frame animation at once, before the info dialog appears.
        assertTrue(((AnimationDrawable) first.getBackground()).isRunning());
        // The info dialog shows only after the click's pending work has been pumped, so this loop
        // waits for it.
        for (int i = 0; i < 20 && !(ShadowDialog.getLatestDialog() instanceof ADWallActivity.AppInfoDialog); i++) {
            step();
        }
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof ADWallActivity.AppInfoDialog);
        info.findViewById(R.id.dialog_app_info_download).performClick();
        // Off wifi (Robolectric's network is mobile) the app asks first.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download target is the APK's path from FileManager, and it exists only once the
        // download starts writing.
        File apk = new File(FileManager.getAPKPath("com.example.words.apk"));
        for (int i = 0; i < 100 && !apk.exists(); i++) {
            step();
        }
        // A non-zero length shows that bytes arrived, not only that the file was created.
        assertTrue(apk.length() > 0);
    }

    @Test
    public void unreachableServerShowsTheNetworkError() throws Exception {
        // The reserved .invalid domain never resolves, so the wall's request fails and the error
        // layout should appear.
        HttpUtils2.API_BASE_URL = "http://unreachable.invalid/appAdvert/";
        ADWallActivity activity = Robolectric.buildActivity(ADWallActivity.class).setup().get();
        View error = activity.findViewById(R.id.network_error_layout);
        for (int i = 0; i < 100 && error.getVisibility() != View.VISIBLE; i++) {
            step();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void iconsThatCannotBeSavedLeaveBlankBubbles() throws Exception {
        // Without storage the icon downloads all reply network_error; the wall still shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ADWallActivity activity = Robolectric.buildActivity(ADWallActivity.class).setup().get();
        RelativeLayout wall = (RelativeLayout) activity.findViewById(R.id.ad_bubble_wall_main);
        for (int i = 0; i < 100 && wall.getChildCount() == 0; i++) {
            step();
        }
        // The progress bar being gone shows that loading finished even though every icon failed.
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar_layout).getVisibility());
        assertEquals("背单词", ((ADBubble) wall.getChildAt(0)).getAdInfo().getAppName());
    }

    @Test
    public void anInstalledAppsBubbleOpensItWithItsScheme() throws Exception {
        PackageInfo words = new PackageInfo();
        words.packageName = "com.example.words";
        // Registers the package as installed and gives it a launcher activity, so the package
        // manager reports it as present and launchable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(words);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.example.words";
        main.activityInfo.name = "com.example.words.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.words"), main);
        // Cleared before the wall is built and again after the click, so this test's installed
        // package does not carry into other tests.
        SpreadUtils.ClearAppinstalledList();
        ADWallActivity activity = Robolectric.buildActivity(ADWallActivity.class).setup().get();
        AdResponse.AppInfo app = new Gson().fromJson("{\"package_name\": \"com.example.words\", \"app_name\": \"背单词\","
                + " \"app_scheme\": \"words://today\", \"app_iconurl\": \"/i.png\", \"app_imageurl\": \"/b.png\"}", AdResponse.AppInfo.class);
        // The bubble is inflated directly and given a parsed AppInfo, so the click path is tested
        // without the server.
        ADBubble bubble = (ADBubble) LayoutInflater.from(activity).inflate(R.layout.ad_item_view, null);
        bubble.setAdInfo(new AdBubbleInfo(app));
        // The listener is called directly; with the package installed, the started activity must
        // carry the app_scheme URI as its data.
        new BubbleClickListener(activity).onClick(bubble);
        SpreadUtils.ClearAppinstalledList();
        assertEquals(Uri.parse("words://today"), shadowOf(activity).getNextStartedActivity().getData());
    }

    /** The host's part: runs the wall's requests the app started, then the main thread's messages. */
    private static void step() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Drains every queued service start, but only RemoteConnectionService starts are run, each
        // with startId 1; any other start is dropped.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (new ComponentName(app, RemoteConnectionService.class).equals(started.getComponent())) {
                Robolectric.buildService(RemoteConnectionService.class, started).create().startCommand(0, 1);
            }
        }
        // idleFor moves the fake clock 100 ms and runs the messages that become due; the real
        // sleep gives worker threads time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }
}
