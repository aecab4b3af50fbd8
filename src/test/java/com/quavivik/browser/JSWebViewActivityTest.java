/*
 * Drives the in-app browser activity under Robolectric, from its start intent through the page's
 * JavaScript bridge. Each test starts the page, pops the intent from the application's shadow and
 * builds the activity with it. It then finds the fragment's web view and reads the ShadowWebView.
 * Bridge calls are made directly on the object registered as "HJApp". Their answers come back as
 * loaded JavaScript URLs, so the last loaded URL is where each result is checked. Work the bridge
 * moves off the main thread is awaited by polling with sleeps and looper drains.
 */
package com.quavivik.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.hj.dictation.ui.PushSchemeActivity;
import com.quavivik.browser.view.HJWebView;
import com.quavivik.commbrowser.R;
import com.quavivik.framework.app.AppManager;
import com.quavivik.js.JSEvent;
import com.quavivik.share.DummyActivity;
import com.quavivik.share.SharePanelDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * The in-app browser opens a url as the app opens it, and a page's bridge call is answered.
 * A page the app opens shows the share button and its panel; the page's own share call opens
 * the panel too, and the share's result comes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSWebViewActivityTest {

    @Test
    public void opensTheUrlAndAnswersABridgeCall() {
        Application app = RuntimeEnvironment.getApplication();
        // as DictationApplication.onCreate does (the application class itself is not in this build)
        AppManager.getInstance().init(app, "1.0", "test");
        String url = "http://m.example/page.html";
        // start only builds and fires the intent; the activity itself is created from that intent
        // two steps below.
        JSWebViewActivity.start(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(JSWebViewActivity.class.getName(), intent.getComponent().getClassName());

        // setup() runs create, start and resume, so the fragment and its web view exist before the
        // looper is drained.
        JSWebViewActivity activity = Robolectric.buildActivity(JSWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HJWebView webView = activity.getFragment().webView();
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());

        // the page calls window.HJApp.ui_toast(json, callbackName)
        JSEvent bridge = (JSEvent) shadow.getJavascriptInterface("HJApp");
        // The second argument names the page-side callback, and it reappears in the answer as
        // 'cb1'.
        bridge.ui_toast("{\"message\":\"hello\"}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // The native answer is sent as a loaded JavaScript URL, so the last loaded URL ends with
        // the callback call and its status 0 JSON.
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl()
                .endsWith("HJSDK.callbackFromNative('cb1',{\"status\":0,\"message\":\"success\"})"));
    }

    @Test
    public void pushLinkPageShowsTheShareButtonAndItsPanel() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().init(app, "1.0", "test");
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("hjdictation://com.hj.dictation/web?url=http://m.example/news.html"));
        // The deep link goes through PushSchemeActivity, as a link from outside the app would.
        Robolectric.buildActivity(PushSchemeActivity.class, link).setup();
        // Idling for only 50 ms of looper time runs the delayed start of the page without draining
        // everything else that is queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // the latest start: the page, opened 50 ms after MainActivity
        JSWebViewActivity activity = Robolectric.buildActivity(JSWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The first action button of the bar is the share button, and pages the app opens show it.
        ImageView share = activity.getHJActionBar().getFirstActionButton();
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // the screenshot is saved off the main thread, then the share goes on on the main thread;
        // closed again, as one panel at a time may show in the process
        awaitSharePanel().dismiss();
    }

    @Test
    public void theLaunchCarriesTheShareFlagItWasGiven() {
        Application app = RuntimeEnvironment.getApplication();
        // The three booleans are launch flags, and share is turned off among them; the page itself
        // is never created here.
        JSWebViewActivity.start(app, "http://m.example/a.html", null, true, false, false);
        // Both browser classes key their per-launch config by the time extra of the intent, which
        // launchKey pops.
        WebActivityConfig config = WebViewCache.getHistoryStack().getConfig(launchKey(app));
        assertFalse(config.isShareVisible());

        // The X5 activity keeps the same flag in its own history stack and option type, so both
        // stores are checked.
        X5JSWebViewActivity.start(app, "http://m.example/a.html", null, true, false, false);
        WebViewOptions options = WebViewManager.getHistoryStack().getOptions(launchKey(app));
        assertFalse(options.isShowShareButton());
    }

    @Test
    public void pageSharesThroughTheBridgeAndAsksForInstalledApps() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().init(app, "1.0", "test");
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Only a package present in the shadow package manager makes service_isAppExist answer
        // true.
        shadowOf(app.getPackageManager()).installPackage(qq);
        JSWebViewActivity.start(app, "http://m.example/news.html");
        JSWebViewActivity activity = Robolectric.buildActivity(JSWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView page = shadowOf(activity.getFragment().webView());
        JsServiceBridge bridge = (JsServiceBridge) page.getJavascriptInterface("HJApp");

        bridge.service_isAppExist("{\"packageName\":\"com.tencent.mobileqq\"}", "qq");
        shadowOf(Looper.getMainLooper()).idle();
        // A found package gives status 0, the localized success text and data.result true.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith("('qq',{\"status\":0,\"message\":\""
                + app.getString(R.string.web_browser_request_success) + "\",\"data\":{\"result\":true}})"));
        bridge.service_isAppExist("{\"packageName\":\"com.example.none\"}", "none");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith("{\"result\":false}})"));

        // The argument is deliberately broken JSON; the bridge answers status -1 with its fixed
        // message and opens no panel.
        bridge.service_share("{\"title\": oops", "bad");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith(
                "('bad',{\"status\":-1,\"message\":\"js invoke native arg of json was null.\"})"));
        assertNull(ShadowDialog.getLatestDialog());

        bridge.service_share("{\"title\":\"News\",\"link\":\"http://m.example/news.html\"}", "shared");
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a platform item starts DummyActivity, which must be built here for the share to
        // go on.
        awaitSharePanel().findViewById(com.quavivik.share.R.id.item_qq_friend).performClick();
        Robolectric.buildActivity(DummyActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // the QQ stand-in answers off the main thread that QQ can't share here
        for (int i = 0; i < 50 && !page.getLastLoadedUrl().contains("'shared'"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A failed share answers status -1 with the localized share_fail text and the chosen
        // platform in data.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith("('shared',{\"status\":-1,\"message\":\""
                + app.getString(R.string.share_fail) + "\",\"data\":{\"platform\":\"QQ\"}})"));
    }

    @Test
    public void onlyAPageOfAKnownDomainGetsTheDeviceFingerprint() {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().init(app, "1.0", "test");
        // The same empty hnfp_x5 call is made from two pages, one per domain, so only the host
        // differs between the runs.
        for (String url : new String[]{"http://m.example/news.html", "http://www.site1.example/news.html"}) {
            JSWebViewActivity.start(app, url);
            JSWebViewActivity activity = Robolectric.buildActivity(JSWebViewActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowWebView page = shadowOf(activity.getFragment().webView());
            JsServiceBridge bridge = (JsServiceBridge) page.getJavascriptInterface("HJApp");

            bridge.hnfp_x5("", "fp");
            shadowOf(Looper.getMainLooper()).idle();
            // The site1.example page gets status 0 and the other page gets -1; the contains check
            // on the status prefix tells the two apart.
            String status = url.contains("site1.example") ? "0" : "-1";
            assertTrue(url + " " + page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("('fp',{\"status\":" + status));
        }
    }

    @Test
    public void aRecreatedPageKeepsOneWebView() {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().init(app, "1.0", "test");
        JSWebViewActivity.start(app, "http://m.example/news.html");
        ActivityController<JSWebViewActivity> page = Robolectric.buildActivity(JSWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Recreating the activity restores the fragment from saved state, so the count of 1 shows
        // no second browser fragment was added.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().size());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so this must be called once, right
     * after each start it reads.
     */
    private static String launchKey(Application app) {
        return shadowOf(app).getNextStartedActivity().getStringExtra(JSWebViewActivity.JS_WEB_VIEW_JS_EVENT_KEY_OF_TIME);
    }

    /**
     * Polls up to 50 times, sleeping 100 ms and draining the main looper each time, because the
     * panel only opens after work done on another thread.
     */
    private static Dialog awaitSharePanel() throws InterruptedException {
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof SharePanelDialog); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if no share panel has appeared within the roughly 5 s window.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePanelDialog);
        return ShadowDialog.getLatestDialog();
    }
}
