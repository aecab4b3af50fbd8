package com.hj.dictation.util.normandy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.hj.dictation.AppConfig;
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
 * J19: the remote config, fetched and read through Doraemon as NormandyUtils.init/refresh do at
 * start, decides the ad flag. The flag can only be on below API 28, so the tests run as API 27.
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

    private boolean flagAfterRefresh(boolean before) {
        AppConfig.sAutoPlay = before;
        NormandyUtils.refresh(app);
        return AppConfig.sAutoPlay;
    }

    @Test
    public void assetFallbackThenStoredConfigSetTheAdFlag() {
        // nothing stored yet: assets/doraemon/config/config/config.json says "0"
        assertFalse(flagAfterRefresh(true));
        // the "data" of a check_updates answer, as ConfigLoader.saveConfig stores it
        PreferenceClient.getInstance(app).putString("config", "{\"config\":{\"dsp_AD_app\":\"1\"}}");
        assertTrue(flagAfterRefresh(false));
    }

    @Test
    public void brokenOrIncompleteConfigTurnsTheFlagOff() {
        PreferenceClient.getInstance(app).putString("config", "<html>");
        assertFalse(flagAfterRefresh(true));
        PreferenceClient.getInstance(app).putString("config", "{\"config\":{\"normandy_banner\":\"true\"}}");
        assertFalse(flagAfterRefresh(true));
    }

    @Test
    public void initFetchesTheConfigFromTheServerAndStoresIt() throws Exception {
        StubServer.start();
        NormandyUtils.init(app);
        long end = System.currentTimeMillis() + 10000;
        while (TextUtils.isEmpty(PreferenceClient.getInstance(app).getString("config", "")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the "data" of the stand-in's answer: its config object
        assertTrue(PreferenceClient.getInstance(app).getString("config", "").startsWith("{\"config\":{\"dsp_AD_app\""));
    }
}
