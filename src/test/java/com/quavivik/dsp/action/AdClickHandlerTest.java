/*
 * Checks AdClickHandler.handleAction on a bare Robolectric activity against what that call
 * actually starts or shows. For each click type, the returned boolean must agree with the side
 * effect. A target without its "|" separator, or an unknown type, must return false and start
 * nothing. A separate check confirms that the request built for a click never carries the device
 * id under key b9. The SDK is set up again before every test, so the handler always runs against
 * an initialized AppManager and DSPSdk.
 */
package com.quavivik.dsp.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.dsp.DSPSdk;
import com.quavivik.framework.app.AppManager;
import com.quavivik.restvolley.JsonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The click types of a DSP ad: 1 web page, 3 APK download ("package|url"), 4 system browser,
 * 5 WeChat mini program ("appId|path"); anything else is not handled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdClickHandlerTest {
    /**
     * A created but not resumed activity, rebuilt before each test, so queued intents never leak
     * between tests.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so AppManager and DSPSdk are handed the
        // new one every time, with AppManager first.
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().init(app, "1.0", "test");
        DSPSdk.init(app, "", "test", "");
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void eachClickTypeTakesItsAction() {
        assertTrue(AdClickHandler.handleAction(activity, 1, "http://m.example/ad.html", null));
        // getNextStartedActivity removes the intent it returns, so the type 4 check below sees
        // only the start made by its own call.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(JSWebViewActivity.class.getName(), web.getComponent().getClassName());

        assertTrue(AdClickHandler.handleAction(activity, 4, "http://m.example/ad.html", null));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // no WeChat here: nothing opens, the click still counts as handled
        assertTrue(AdClickHandler.handleAction(activity, 5, "gh_123|pages/index", null));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // not on WiFi, an APK download asks first
        assertFalse(AdClickHandler.handleAction(activity, 3, "com.example.app|http://m.example/apk/app.apk", null));
        // The false result comes with a shown alert dialog: false here means the download waits on
        // the user, not that the click was dropped.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void malformedTargetsAndUnknownTypesAreNotHandled() {
        // Type 3 needs "package|url"; a bare url has no package part, so the handler refuses it.
        assertFalse(AdClickHandler.handleAction(activity, 3, "http://m.example/apk/app.apk", null));
        // Type 5 likewise needs two parts, and "gh_123" has no path part.
        assertFalse(AdClickHandler.handleAction(activity, 5, "gh_123", null));
        assertFalse(AdClickHandler.handleAction(activity, 9, "http://m.example/ad.html", null));
        // One null check covers all three calls, since none of them may queue an activity start.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theClickRequestReportsAnIpAddressNotTheDeviceId() throws Exception {
        // The request is serialized with the same JsonUtils the SDK uses, so the keys checked
        // below are the ones that would be sent.
        String json = JsonUtils.toJson(AdClickHandler.buildRequestDefault(activity, "7", "", "test"));
        // b9 is the ip address; with only loopback here it may be absent (null)
        assertNotEquals(DeviceUtils.getDeviceId(activity), new JSONObject(json).optString("b9", null));
    }
}
