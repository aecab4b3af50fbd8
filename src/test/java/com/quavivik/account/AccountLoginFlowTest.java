/*
 * Tests of AccountManager's login state, its observers and the state it stores. setUp clears two
 * singletons by reflection, then wires AppManager, the HTTP stack, the account module and the SDK
 * in a fixed order. It registers an observer that records each callback as a string in events, and
 * tests compare events.toString() against exact lists. restart drops the AccountManager instance,
 * so the next instance() reloads from stored preferences. This is how the tests show that a login
 * survives and a logout is persisted. The tests cover login and logout, merging updates, the
 * login-prompt dialog, the stored password, guest sign-in with token refresh, and the avatar
 * camera's output URI.
 */
package com.quavivik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.UserInfoResult;
import com.quavivik.account.html5.LoginJSEvent;
import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.framework.app.AppManager;
import com.quavivik.http.commonimpl.HJHttpRequestImpl;
import com.quavivik.http.commonimpl.LifeProcessorImpl;
import com.quavivik.http.restvolley.RestVolleyImpl;
import com.quavivik.interfaces.http.request.ApiRequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The login result reaches AccountManager, its observers and the stored user; logout clears them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLoginFlowTest {
    /**
     * A response envelope with status 0, whose data object is read through
     * UserInfoResult.getUserInfo; expire_in is 604800 seconds, which is 7 days.
     */
    private static final String LOGIN_RESPONSE = "{\"status\":0,\"message\":\"\",\"data\":{\"user_id\":1001,"
            + "\"user_name\":\"lily\",\"nick_name\":\"Lily\",\"access_token\":\"tok1\",\"refresh_token\":\"ref1\","
            + "\"expire_in\":604800,\"is_guest\":false}}";

    /**
     * JUnit makes a new test-class instance per test, so this list starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // singletons that outlive the application of the previous test
        reset(PreferenceClient.class, "instance");
        reset(AccountManager.class, "sInstance");
        // as DictationApplication.onCreate joins the account module
        app = RuntimeEnvironment.getApplication();
        // AppManager gets the application before any module is registered with it.
        AppManager.getInstance().init(app, "1.0", "test");
        ApiRequestManager.instance.inject(new RestVolleyImpl(), new HJHttpRequestImpl(), new LifeProcessorImpl());
        AppManager.getInstance().registerModule(AccountRunTime.class, AccountRunTime.instance());
        HJAccountSDK.init(app, new AccountOption.AccountOptionBuilder().setTrial(false).setMailRegisterDisabled(false)
                .setRegisterSkipInterest(true).setSavePassword(true).setHideCloseButton(true).build());
        // Each callback records isLogin() as seen at that moment. "login:1001:true" therefore
        // shows that the flag is set before observers are told, and "logout:false" that it is
        // cleared before they are told.
        AccountManager.instance().registerAccountObserver(new AccountManager.AccountObserver() {
            @Override
            public void onModifyAccount(UserInfo userInfo) {
                events.add("modify:" + userInfo.getNickName());
            }

            @Override
            public void onLogin(UserInfo userInfo) {
                events.add("login:" + userInfo.getUserId() + ":" + AccountManager.instance().isLogin());
            }

            @Override
            public void onLogout() {
                events.add("logout:" + AccountManager.instance().isLogin());
            }
        });
    }

    /**
     * Works only on static fields, since the target object passed is null; it throws
     * NoSuchFieldException if the class has no field by that name.
     */
    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private static AccountManager restart() throws Exception {
        reset(AccountManager.class, "sInstance");
        return AccountManager.instance();
    }

    @Test
    public void loginIsAnnouncedAndKeptOverRestartAndLogoutClearsIt() throws Exception {
        UserInfo user = new Gson().fromJson(LOGIN_RESPONSE, UserInfoResult.class).getUserInfo();
        AccountManager.instance().loginQuavivik(app, user);

        // Exactly one event: a single login, seen as already logged in.
        assertEquals("[login:1001:true]", events.toString());
        // The login is also pushed into AppManager's user id and access token.
        assertEquals(1001L, AppManager.getInstance().getUserId());
        assertEquals("tok1", AppManager.getInstance().getAccessToken());
        AccountManager restored = restart();
        assertTrue(restored.isLogin());
        assertEquals("lily", restored.getUserName());
        assertEquals("ref1", restored.getRefreshToken());

        // The restart dropped the instance that holds setUp's observer, so a new one is registered
        // here. The single logout entry expected below shows the old observer is not called.
        restored.registerAccountObserver(new AccountManager.AccountObserver() {
            @Override
            public void onModifyAccount(UserInfo userInfo) {
            }

            @Override
            public void onLogin(UserInfo userInfo) {
            }

            @Override
            public void onLogout() {
                events.add("logout:" + AccountManager.instance().isLogin());
            }
        });
        restored.logout(app);
        assertEquals("[login:1001:true, logout:false]", events.toString());
        // After logout, getUserInfo returns the UserInfo.NULL sentinel, not null.
        assertSame(UserInfo.NULL, restored.getUserInfo());
        assertEquals(0L, AppManager.getInstance().getUserId());
        // A fresh instance after logout finds no stored login.
        assertFalse(restart().isLogin());
    }

    @Test
    public void updateMergesOnlyTheSameUserAndKeepsFieldsThatCameEmpty() {
        UserInfo user = new Gson().fromJson(LOGIN_RESPONSE, UserInfoResult.class).getUserInfo();
        AccountManager.instance().loginQuavivik(app, user);
        events.clear();

        UserInfo other = new Gson().fromJson("{\"user_id\":7,\"nick_name\":\"Mallory\"}", UserInfo.class);
        AccountManager.instance().updateUserInfo(other);
        // An update for a different user id (7) is ignored and fires no callback.
        assertEquals("[]", events.toString());

        UserInfo partial = new Gson().fromJson("{\"user_id\":1001,\"nick_name\":\"Lil\",\"access_token\":\"\"}", UserInfo.class);
        AccountManager.instance().updateUserInfo(partial);
        assertEquals("[modify:Lil]", events.toString());
        // The empty access_token in the update does not overwrite "tok1", and the user_name it
        // lacks keeps "lily".
        assertEquals("tok1", AccountManager.instance().getUserToken());
        assertEquals("lily", AccountManager.instance().getUserName());
    }

    @Test
    public void checkLoginAsksOnlyALoggedOutUserToLogIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // While logged out, checkLogin returns false and shows a dialog carrying the login
        // message.
        assertFalse(AccountManager.instance().checkLogin(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.dialog_login_message),
                ((TextView) dialog.findViewById(R.id.first_description)).getText().toString());
        dialog.dismiss();

        AccountManager.instance().loginQuavivik(app, new Gson().fromJson(LOGIN_RESPONSE, UserInfoResult.class).getUserInfo());
        assertTrue(AccountManager.instance().checkLogin(activity));
        // The latest dialog is still the dismissed one, so a logged-in checkLogin shows no new
        // dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRememberedPasswordIsStoredDifferentlyEachTimeAndStillReadBack() {
        PreferenceClient preferences = PreferenceClient.getInstance(app);
        AccountManager.instance().putPreviousPassword("spring1");
        String first = preferences.getString("previous_user_password", "");
        AccountManager.instance().putPreviousPassword("spring1");
        // The same password stored twice gives two different stored strings, yet
        // getPreviousPassword still returns the plain value.
        assertNotEquals(first, preferences.getString("previous_user_password", ""));
        assertEquals("spring1", AccountManager.instance().getPreviousPassword());
        // the stored preferences outlive a test (CommonDataProvider keeps its providers)
        preferences.remove("previous_user_password");
    }

    private void await(String event) throws InterruptedException {
        // Waits up to 10 seconds of wall-clock time, idling the main looper every 10 ms. It
        // returns silently on timeout and leaves the failure to the assertion that follows.
        long end = System.currentTimeMillis() + 10000;
        while (!events.toString().contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void guestSignInRefreshesItsTokenAndAnUnknownRefreshTokenFailsAndKeepsTheTokens() throws Exception {
        StubServer.start();
        // the login page's trial: the account service makes a guest account
        LoginJSEvent bridge = new LoginJSEvent();
        bridge.registerContext(app);
        // JS callbacks from the bridge are added to events as strings, so await can wait on them
        // like observer entries.
        bridge.setJSCallback(events::add);
        bridge.account_trialLogin("{}", "trial");
        // Waits for an entry containing the quoted callback name 'trial' passed to
        // account_trialLogin.
        await("'trial'");
        assertTrue(events.toString(), AccountManager.instance().isLogin() && AccountManager.instance().getUserInfo().isGuest());
        String token = AccountManager.instance().getUserToken();
        AccountManager.RefreshTokenCallback callback = new AccountManager.RefreshTokenCallback() {
            @Override
            public void onRefreshSuccess() {
                events.add("refreshed");
            }

            @Override
            public void onRefreshFailure() {
                events.add("refresh failed");
            }
        };
        AccountManager.instance().refreshToken(AccountManager.instance().getRefreshToken(), callback);
        await("refreshed");
        // Refreshing with the current refresh token must replace the access token.
        assertNotEquals(token, AccountManager.instance().getUserToken());

        token = AccountManager.instance().getUserToken();
        AccountManager.instance().refreshToken("ref-unknown", callback);
        await("refresh failed");
        // The last two entries must be a success followed by a failure; the unknown refresh token
        // fails and leaves the token as it was.
        assertTrue(events.toString(), events.toString().endsWith("refreshed, refresh failed]"));
        assertEquals(token, AccountManager.instance().getUserToken());
        // the stored preferences outlive a test (CommonDataProvider keeps its providers)
        AccountManager.instance().logout(app);
    }

    @Test
    public void theAvatarCameraIsGivenAContentUri() throws Exception {
        // FileProvider keeps the roots of the folders of the test that used it first
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // a file:// output for the camera app throws FileUriExposedException on Android 7 and later
        SelectAvatarActivity.startTo(app, 102, "1001");
        Activity avatar = Robolectric.buildActivity(SelectAvatarActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Setting up the avatar screen is enough for it to start the camera for result.
        Intent camera = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }
}
