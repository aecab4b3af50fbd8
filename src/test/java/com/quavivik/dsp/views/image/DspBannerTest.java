/*
 * Runs the DSP banner views end to end inside Robolectric. serveAd initializes the SDK and
 * registers a canned JSON answer for a slot with StubServer; a view loads that slot, and the test
 * pumps the main looper until the view reports progress. The single image view must announce its
 * ad, stay visible and open JSWebViewActivity when clicked. The mutex banner must put the
 * placeholder from its options on its first page, and a bind-install item must build from an empty
 * attribute set.
 */
package com.quavivik.dsp.views.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.dsp.DSPSdk;
import com.quavivik.dsp.views.banner.BannerOptions;
import com.quavivik.dsp.views.banner.DSPAdMutexBannerView;
import com.quavivik.dsp.views.bindinstall.BindInstallViewItem;
import com.quavivik.framework.app.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The image banner of slot 427, set up as MainActivity does, shows the stand-in's ad and its click opens the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DspBannerTest {
    @Test
    public void bannerShowsTheAdAndItsClickOpensThePage() throws Exception {
        // For slot 427 the answer holds one ad object under data.ad; the test expects the listener
        // to be handed that ad's dh value.
        serveAd("427", "{\"status\":0,\"data\":{\"ad\":{\"b2\":427001,\"dg\":1,"
                + "\"dh\":\"http://m.example/banner.html\",\"d7\":[{\"d9\":\"http://ads.example/img/banner427.png\"}]}}}");
        // The activity is created and resumed before the view is attached, so the view loads
        // inside a running screen.
        Activity activity = Robolectric.buildActivity(Activity.class).create().resume().get();
        DSPImageTypeView view = new DSPImageTypeView(activity);
        activity.setContentView(view);
        final List<String> loaded = new ArrayList<>();
        // The listener records each url it is given, and the assertion below demands exactly one
        // call.
        view.setOptions(new DSPImageConfig.Builder().withEnabled(true).withTargetListener(new DSPImageConfig.TargetUrlListener() {
            public void onImageLoaded(String url) { loaded.add(url); }
        }).build());
        view.loadAd("427");
        // Loading completes off the main thread, so the loop idles the main looper every 10 ms
        // until the listener fires or ten seconds pass; on a timeout the check below fails on an
        // empty list.
        long end = System.currentTimeMillis() + 10000;
        while (loaded.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[http://m.example/banner.html]", loaded.toString());
        assertEquals(View.VISIBLE, view.getVisibility());

        // A click on the view itself is enough to start the page activity.
        view.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(JSWebViewActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void mutexBannerShowsThePlaceholderOfItsOptions() throws Exception {
        // Unlike slot 427, this answer puts the ads in an array directly under data, and its image
        // url names missing.jpg; the test expects the placeholder to remain on the image view.
        serveAd("mutex428", "{\"status\":0,\"data\":[{\"b2\":428001,\"dg\":1,"
                + "\"dh\":\"http://m.example/m.html\",\"d7\":[{\"d9\":\"http://ads.example/img/missing.jpg\"}]}]}");
        Activity activity = Robolectric.buildActivity(Activity.class).create().resume().visible().get();
        DSPAdMutexBannerView banner = new DSPAdMutexBannerView(activity);
        activity.setContentView(banner);
        // The very bitmap object given to the options; the final assertion compares it with the
        // drawable's bitmap through Bitmap.equals.
        Bitmap placeholder = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        banner.setOptions(new BannerOptions.Builder().setPlaceholder(placeholder).build());
        banner.loadAds("mutex428", Arrays.asList("a1"));
        ViewGroup pager = null;
        long end = System.currentTimeMillis() + 10000;
        // The banner counts as ready once it has more than one child and its first child, taken as
        // the pager, has a child of its own. Until then pager stays null, so a timeout shows up as
        // a NullPointerException below.
        while ((pager == null || pager.getChildCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            pager = banner.getChildCount() > 1 ? (ViewGroup) banner.getChildAt(0) : null;
            Thread.sleep(10);
        }
        DSPImageTypeView ad = (DSPImageTypeView) pager.getChildAt(0);
        // imageView is read as a field, which works because this test lives in the same package as
        // DSPImageTypeView.
        assertEquals(placeholder, ((BitmapDrawable) ad.imageView.getDrawable()).getBitmap());
    }

    @Test
    public void bindInstallItemBuildsFromLayoutAttributes() {
        // buildAttributeSet().build() yields a set with no attributes, so the label keeps an empty
        // text.
        BindInstallViewItem item = new BindInstallViewItem(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        assertEquals("", item.getLabel().getText().toString());
    }

    /** Sets up the SDK as the app does and has the stand-in serve this answer for the slot. */
    private static void serveAd(String slot, String answer) {
        // Each call repeats the SDK setup because each test runs on a fresh application.
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().init(app, "1.0", "test");
        DSPSdk.init(app, "", "test", "");
        StubServer.start();
        // A POST call on "dsp?slot=" plus the slot name hands StubServer the answer it will return
        // for that slot.
        StubServer.call("POST", "dsp?slot=" + slot, answer);
    }
}
