/*
 * Signs a user in through the login web page and checks that MainActivity shows them afterwards.
 * The sidebar's click starts the page, which is built here from the captured intent. The test then
 * calls the LoginJSEvent bridge the WebView registered, as the page's script would, and feeds the
 * cookie from the password reply back in. Main stays stopped while the page is up and is resumed
 * after it closes.
 */
package com.hj.dictation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hj.dictation.R;
import com.hj.dictation.io.model.History;
import com.hj.dictation.util.CommunicationUtils;
import com.quavivik.account.html5.LoginJSEvent;
import com.quavivik.browser.view.HJWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** A user the account service knows signs in on the login page; the app shows the name and the user's history; logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ScreensTestBase {

    @Test
    public void aKnownUserSignsInThroughTheLoginPageAndSeesTheirHistory() throws Exception {
        // The account must exist before the page's password request, which sends the same name and
        // password.
        StubServer.call("POST", "account/users", "{\"user_name\":\"alice\",\"password\":\"spring1\",\"user_id\":\"1001\"}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle(1);
        main.findViewById(R.id.ll_slidebar_regOrLogout).performClick();
        settle(1);
        // Robolectric records the start instead of launching it, so this intent is the only way to
        // reach the login page.
        Intent page = shadowOf(main).getNextStartedActivity();
        controller.pause().stop();
        HJWebViewActivity login = Robolectric.buildActivity(HJWebViewActivity.class, page).setup().get();
        settle(1);
        ShadowWebView web = shadowOf(login.getWebView());
        // The object registered under "HJApp" is what the page's script calls, so calling it
        // directly takes the script's place.
        LoginJSEvent bridge = (LoginJSEvent) web.getJavascriptInterface("HJApp");

        // the page's password check, then it hands over the club auth cookie that came with it
        bridge.network_request("{\"host\":\"https://account.example\",\"path\":\"/users/accesstoken\",\"method\":\"POST\","
                + "\"params\":{\"account\":\"alice\",\"pwd\":\"spring1\"},\"success\":\"ok\"}", "");
        settle(2);
        // The reply reached the page as a loaded URL, and the pattern keeps only the club_auth
        // value: ..."club_auth":"abc1"... gives abc1. With no match, replaceAll returns the whole
        // URL unchanged.
        String cookie = web.getLastLoadedUrl().replaceAll(".*\"club_auth\":\"(\\w+)\".*", "$1");
        bridge.account_loginSuccess("{\"cookie\":\"" + cookie + "\"}", "done");
        settle(2);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("'done',{\"status\":0"));
        assertTrue(shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> CommunicationUtils.getLoginIntentFilter().matchAction(i.getAction())));

        bridge.navigator_closeWindow("{}", "");
        controller.start().resume();
        settle(1);
        TextView name = (TextView) main.findViewById(R.id.tv_slidebar_regOrLoginOrUsername);
        assertEquals("alice", name.getText().toString());
        main.changeFragment(R.id.rb_sidebar_history);
        settle(3);
        // Only History rows are collected, so other row types in the adapter don't count; the
        // expected order is the one the server answers with.
        ListView list = (ListView) main.findViewById(R.id.fl_aboveview).findViewById(R.id.id_content_list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof History) {
                rows.add(((History) row).ArticleID);
            }
        }
        assertEquals("[6003, 5013, 5001]", rows.toString());

        // the sidebar's logout (the stored user would outlive this test)
        main.findViewById(R.id.btn_slidebar_logout).performClick();
        assertEquals(main.getString(R.string.register_or_login), name.getText().toString());
    }
}
