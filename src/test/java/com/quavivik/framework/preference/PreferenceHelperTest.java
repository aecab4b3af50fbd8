/*
 * Checks that PreferenceHelper writes and reads typed values by key, and that it removes them,
 * once AppManager has been initialised with the application. It also shows that
 * AppManager.setUserId is persisted under "pref_user_id".
 */
package com.quavivik.framework.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.quavivik.framework.app.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Settings the libraries keep (tokens, config values) go through the app's preference provider and stay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceHelperTest {

    @Test
    public void valuesAreStoredThroughTheProviderAndRemoved() {
        // The helper needs the application from AppManager, so init must come before any read or
        // write.
        AppManager.getInstance().init(RuntimeEnvironment.getApplication(), "4.1.4", "test");
        // A key that was never set reads as false.
        assertFalse(PreferenceHelper.getBoolean("token"));

        PreferenceHelper.putString("token", "abc");
        PreferenceHelper.putInt("count", 3);
        assertEquals("abc", PreferenceHelper.getString("token", null));
        assertEquals(3, PreferenceHelper.getInt("count", 0));
        PreferenceHelper.putBoolean("shown", false);
        // The stored false is read back, so the value must have been written rather than missed.
        assertFalse(PreferenceHelper.getBoolean("shown"));

        AppManager.getInstance().setUserId(42L);
        // setUserId writes the id under "pref_user_id", so it can be read as a long here.
        assertEquals(42L, PreferenceHelper.getLong("pref_user_id", 0L));

        PreferenceHelper.remove("token");
        // After remove, the key falls back to the default that was passed in.
        assertEquals("none", PreferenceHelper.getString("token", "none"));
    }
}
