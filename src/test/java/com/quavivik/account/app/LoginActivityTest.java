/*
 * Robolectric tests of the account screens. The first test wires AppManager, the account module
 * and the SDK. It then creates LoginActivity, runs posted work, and expects the activity to be
 * finishing and a browser activity to have been started with the login page address. The second
 * builds two LoginFindPasswordActivity screens, destroys the lower one first, and expects
 * ActivityStack to still report the later one as the top.
 */
package com.quavivik.account.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quavivik.account.AccountOption;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.app.password.LoginFindPasswordActivity;
import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.framework.app.ActivityStack;
import com.quavivik.framework.app.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The login button starts LoginActivity, which opens the web login page in the browser and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActivityTest {
    @Test
    public void loginActivityOpensTheWebLoginPageAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().init(app, "1.0", "test");
        AppManager.getInstance().registerModule(AccountRunTime.class, AccountRunTime.instance());
        HJAccountSDK.init(app, new AccountOption.AccountOptionBuilder().setHideCloseButton(true).build());

        // Only onCreate runs; the hand-off to the browser must happen during create or in work it
        // posts to the main looper.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).create();
        // Runs work posted to the main looper during create before the finishing state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        // no hybrid package is stored: the login page of the CDN opens in the app's browser
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HJWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The address reaches the browser through the "web_view_url" extra.
        assertEquals("https://cdn.example/co/pass/0.4.5-4app/login.html", next.getStringExtra("web_view_url"));
    }

    @Test
    public void activityStackKeepsTheTopWhenAScreenBelowItIsDestroyedFirst() {
        ActivityController<LoginFindPasswordActivity> below = Robolectric.buildActivity(LoginFindPasswordActivity.class).setup();
        LoginFindPasswordActivity top = Robolectric.buildActivity(LoginFindPasswordActivity.class).setup().get();
        // The lower screen goes through pause, stop and destroy while the later one stays resumed.
        below.pause().stop().destroy();
        assertSame(top, ActivityStack.getInstance().getTopActivity());
    }
}
