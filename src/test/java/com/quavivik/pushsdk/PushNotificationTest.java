/*
 * Drives the push SDK through the intents it really receives and checks what comes out. deliver
 * builds the broadcast JPush sends for a custom message; runStartedService idles the main looper
 * so the receiver runs, then builds and starts the PushSdkService intent it queued. Results are
 * read from the shadow NotificationManager, from the started activities and broadcasts of the
 * application, and from the request log of StubServer. A few tests call parser, network, sound and
 * message store helpers directly.
 */
package com.quavivik.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioAttributes;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.message.MessageDatabase;
import cn.jpush.android.message.NotificationMessage;

import com.hj.dictation.R;
import com.quavivik.pushsdk.model.PushMessageParser;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.service.PushSdkService;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.quavivik.pushsdk.utils.NotificationUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/**
 * A push message reaches the receiver as the JPush SDK delivers it, is shown, and its tap opens the scheme;
 * a registration id leads to the device registration at the push host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationTest {

    /**
     * Both are reset in setUp because every test gets a fresh Robolectric application.
     */
    private Application app;
    private NotificationManager nm;

    /**
     * StubServer is started once for the whole class; setUp only re-runs the push initialization.
     */
    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The SDK is initialized before each test so that the receiver and PushSdkService find it
        // ready.
        new PushInitializer().init(app, false, R.raw.globe);
    }

    /** What JPush broadcasts for a custom message, then PushSdkService as the receiver starts it. */
    private void deliver(String message, String title, String extra) {
        // The category is the package name, and title and extra may be null, which is how the
        // JSON-only messages below are sent.
        Intent jpush = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_TITLE, title)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
        // sendBroadcast only queues the delivery; the idle inside runStartedService runs the
        // receiver.
        app.sendBroadcast(jpush);
        runStartedService();
    }

    /**
     * Fails at once with a clear message if the receiver did not start PushSdkService. Otherwise
     * the service is created and its onStartCommand runs with start id 1, since Robolectric never
     * starts services by itself.
     */
    private void runStartedService() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("PushSdkService is started", start);
        Robolectric.buildService(PushSdkService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void registrationIdLeadsToTheDeviceRegistrationAtThePushHost() throws InterruptedException {
        // The registration id string is passed through unchanged; only the requests it triggers
        // are checked.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "18071adc03a5e1b5d3f"));
        runStartedService(); // REGISTER_ID: the device's tags go to JPush
        runStartedService(); // SET_SUCCESS: the registration goes to the push host
        // The line format the test expects in StubServer's request log: method, host, path.
        String line = "POST push.example /push/v1/device";
        long end = System.currentTimeMillis() + 10000;
        // The registration request goes out on another thread, so the log is polled every 50 ms
        // for up to ten seconds.
        while (!StubServer.call("GET", "requests", null).contains(line) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(StubServer.call("GET", "requests", null).contains(line));
    }

    @Test
    public void messageIsShownAndItsTapOpensTheSchemeScreen() {
        deliver("{\"title\":\"New lesson\",\"content\":\"Listen now\",\"mode\":1,\"track\":\"t7\","
                + "\"action\":\"hjdictation://com.hj.dictation/program?id=7\"}", null, null);
        // Exactly one notification: mode 1 shows the message once.
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New lesson", shadowOf(shown.get(0)).getContentTitle().toString());

        // the tap goes through PushSdkService, which fires the message's own intent
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("com.quavivik.pushsdk.server.SHOW_NOTIFY", tap.getAction());
        // Start id 2 mirrors a second start of the service, now for the tap.
        Robolectric.buildService(PushSdkService.class, tap).create().startCommand(0, 2);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("hjdictation", opened.getData().getScheme());
        // Resolving through the package manager proves the manifest routes the hjdictation scheme
        // to PushSchemeActivity.
        ResolveInfo target = app.getPackageManager().resolveActivity(opened, 0);
        assertEquals("com.hj.dictation.ui.PushSchemeActivity", target.activityInfo.name);
    }

    @Test
    public void messageStoreWhoseDatabaseFailsToOpenAnswersEmpty() {
        // its tables' SQL does not run here, so the open fails as on a full disk
        assertEquals("", MessageDatabase.takeAndDelete(app, "m1"));
    }

    @Test
    public void aBroadcastTimeInThePastIsNow() {
        // last year's Dec 31, and this year's Jan 31 once January is over, are both past
        int year = Calendar.getInstance().get(Calendar.YEAR);
        NotificationMessage message = new NotificationMessage();
        message.setBroadcastTime(year - 1, 12, 31, 23, 59, 59);
        assertTrue(message.getBroadcastTime() <= System.currentTimeMillis());
        // In January the last day of this January is still ahead, so that half runs only in the
        // other months; in March, for example, both times are past.
        if (Calendar.getInstance().get(Calendar.MONTH) != Calendar.JANUARY) {
            message.setBroadcastTime(year, 1, 31, 23, 59, 59);
            assertTrue(message.getBroadcastTime() <= System.currentTimeMillis());
        }
    }

    @Test
    public void messageWithAnUnknownFlagIsStillShown() {
        // "DEFAULT_SOUNDS" is not a known flag; like "LOUD" in the parser test, it must not stop
        // the message being shown.
        deliver("{\"title\":\"New lesson\",\"content\":\"Listen now\",\"mode\":1,\"flags\":\"DEFAULT_SOUNDS\","
                + "\"action\":\"hjdictation://com.hj.dictation/program?id=7\"}", null, null);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void plainTextMessageTakesItsFieldsFromTheExtraAndModesDecideWhatIsShown() {
        // title and content outside, the rest in the extra JSON; mode 0 only broadcasts
        deliver("Listen now", "New lesson", "{\"mode\":0,\"action\":\"http://m.example/\"}");
        // Mode 0 shows nothing and only sends the app broadcast checked next.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        boolean broadcast = false;
        // All broadcasts sent so far are scanned, including JPush's own, and |= keeps the flag set
        // once the MESSAGE_RECEIVE action has been seen.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            broadcast |= "com.quavivik.pushsdk.receive.MESSAGE_RECEIVE".equals(sent.getAction());
        }
        assertEquals(true, broadcast);
        // an unknown mode is dropped, and a notification without a title is refused
        deliver("{\"title\":\"x\",\"content\":\"y\",\"mode\":5,\"action\":\"\"}", null, null);
        deliver("{\"content\":\"y\",\"mode\":1,\"action\":\"http://m.example/\"}", null, null);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        // a web page message opens the browser intent
        deliver("{\"title\":\"t\",\"content\":\"c\",\"mode\":1,\"action\":\"http://m.example/a\"}", null, null);
        // Index 0 is safe because the two messages above left no notification, so the first one is
        // this web page message.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildService(PushSdkService.class, tap).create().startCommand(0, 2);
        // The message's action url comes back unchanged as the data of the started activity.
        assertEquals("http://m.example/a", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void messageWithAnIconIsShownWithItsOwnSdkType() throws InterruptedException {
        // a Getui message (type 3) first, then a JPush message (type 2) whose icon is downloaded
        app.sendBroadcast(new Intent("com.igexin.sdk.action.0000000000").putExtra("action", 10001)
                .putExtra("payload", "{\"title\":\"a\",\"content\":\"b\",\"mode\":1,\"action\":\"http://m.example/\"}".getBytes()));
        runStartedService();
        deliver("{\"title\":\"t\",\"content\":\"c\",\"mode\":1,\"action\":\"http://m.example/\","
                + "\"icon\":\"http://media.example/img/lesson.png\"}", null, null);
        // The JPush notification waits on its icon download, so the loop polls up to ten seconds
        // for both notifications, idling the main looper each round.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(nm).getAllNotifications().size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Notification shown : shadowOf(nm).getAllNotifications()) {
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            // Each notification is told apart by title: "t" is the JPush one and must carry type
            // 2, every other one type 3.
            assertEquals("t".equals(shadowOf(shown).getContentTitle().toString()) ? 2 : 3, tap.getIntExtra("type", -1));
        }
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void theReportedNetworkOfADeviceWithoutAMobileRadioIsItsActiveOne() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile network info, so getNetworkType has to fall back on the active network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance leaves the type name unset, so it is set by reflection;
        // the expected result is that name in lower case.
        ReflectionHelpers.setField(ethernet, "mTypeName", "ETHERNET");
        shadowOf(cm).setActiveNetworkInfo(ethernet);
        assertEquals("ethernet", AndroidUtils.getNetworkType(app));
    }

    @Test
    public void aMessageSoundPlaysOnTheNotificationStream() throws Exception {
        // An empty temporary file is enough: the check is on the audio attributes, not on
        // playback.
        File sound = File.createTempFile("push", ".mp3");
        NotificationUtils.createBuilder(R.drawable.ic_notification, "New lesson", "Listen now").setSoundFile(sound).build()
                .showNotification(app, NotificationUtils.NotificationStyle.NORMAL);
        // The sound must be tied to the notification usage, so the notification volume applies.
        assertEquals(AudioAttributes.USAGE_NOTIFICATION, shadowOf(nm).getAllNotifications().get(0).audioAttributes.getUsage());
    }

    @Test
    public void parserRulesAndErrors() {
        PushMessageParser parser = new PushMessageParser();
        // Flags are split on "|" with spaces allowed, and the two known ones combine into
        // DEFAULT_SOUND_LIGHT.
        assertEquals(QuavivikPushMessage.PushFlags.DEFAULT_SOUND_LIGHT, PushMessageParser.parseFlags("DEFAULT_SOUND | DEFAULT_LIGHT"));
        // An empty or unknown flag string falls back to DEFAULT_MUTE rather than failing.
        assertEquals(QuavivikPushMessage.PushFlags.DEFAULT_MUTE, PushMessageParser.parseFlags(""));
        assertEquals(QuavivikPushMessage.PushFlags.DEFAULT_MUTE, PushMessageParser.parseFlags("LOUD"));
        // Text that is not JSON gives null, as does a broken extra JSON in buildFromJson.
        assertNull(parser.convert("not json"));
        assertNull(parser.buildFromJson("t", "c", "{broken"));
        HashMap<String, String> values = new HashMap<>();
        // A mode that is not a number parses as 0, the action is kept verbatim, and a missing
        // track becomes "" rather than null.
        values.put(PushMessageParser.KEY_MODE, "abc");
        values.put(PushMessageParser.KEY_ACTION, "luanch://com.hj.dictation");
        QuavivikPushMessage fromMap = parser.buildFromMap("t", "c", values);
        assertEquals(0, fromMap.getMode());
        assertEquals("luanch://com.hj.dictation", fromMap.getAction());
        assertEquals("", fromMap.getTrack());
    }
}
