/*
 * NormandyUtils.init starts a fetch that stores the config text under the "config" preference.
 * refresh reads that text, or the bundled asset when nothing is stored, into AppConfig.sAutoPlay
 * and the banner, dialog and download settings. setUp forces API 27 by reflection on
 * Build.VERSION.SDK_INT, and tearDown puts the real value back, since the static field would
 * otherwise carry into later tests.
 */
package com.hj.dictation.util.normandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.hj.dictation.AppConfig;
import com.hj.dictation.R;
import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.framework.app.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * NormandyUtils.init and refresh, called as DictationApplication.onCreate calls them, fetch
 * the remote config through Doraemon (stand-in, else the asset) and set the ad flag and the
 * banner/dialog switches. The flag can only be on below API 28, so the tests run as API 27.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NormandyConfigTest {
    private Application app;
    private int sdk;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().setApplication(app);
        sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void initAndRefreshAtStartReadTheServersConfig() throws Exception {
        StubServer.start();
        // The flag is set on first, so a false reading later shows that refresh changed it.
        AppConfig.sAutoPlay = true;
        NormandyUtils.init(app);
        // Polls for up to 10 s, idling the main looper every 10 ms, until the fetch has stored
        // something. On timeout the loop just ends and the next assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (TextUtils.isEmpty(PreferenceClient.getInstance(app).getString("config", "")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(PreferenceClient.getInstance(app).getString("config", "").startsWith("{\"config\":{\"dsp_AD_app\""));
        NormandyUtils.refresh(app);
        // the stand-in's config: dsp_AD_app "0", banner and dialog off, its download url, no texts
        assertFalse(AppConfig.sAutoPlay);
        assertFalse(NormandyUtils.isBannerEnabled(app));
        assertFalse(NormandyUtils.isDialogEnabled(app));
        assertEquals("https://downloads.example/android/app.apk", NormandyUtils.getDownloadUrl(app));
        assertEquals(app.getString(R.string.upgrade_normandy_tips), NormandyUtils.getText(app, NormandyUtils.bannerDescKey));
    }

    @Test
    public void assetFallbackStoredAndBrokenConfig() {
        // nothing stored yet: assets/doraemon/config/config/config.json, "0" and banner off
        AppConfig.sAutoPlay = true;
        NormandyUtils.refresh(app);
        assertFalse(AppConfig.sAutoPlay);
        assertFalse(NormandyUtils.isBannerEnabled(app));
        // the "data" of a check_updates answer, as ConfigLoader.saveConfig stores it
        PreferenceClient.getInstance(app).putString("config", "{\"config\":{\"dsp_AD_app\":\"1\"}}");
        NormandyUtils.refresh(app);
        assertTrue(AppConfig.sAutoPlay);
        // a broken answer: flag off, stored switches dropped, so the defaults apply again
        PreferenceClient.getInstance(app).putString("config", "<html>");
        NormandyUtils.refresh(app);
        assertFalse(AppConfig.sAutoPlay);
        // The asset's refresh earlier turned the banner off, so true here shows that the stored
        // switches were dropped rather than kept.
        assertTrue(NormandyUtils.isBannerEnabled(app));
        assertEquals(NormandyUtils.defaultDownloadUrl, NormandyUtils.getDownloadUrl(app));
    }
}
