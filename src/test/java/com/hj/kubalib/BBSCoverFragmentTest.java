package com.hj.kubalib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import com.hj.kubalib.adapter.BBSItemAdapter;
import com.hj.kubalib.data.model.BBSItemModel;
import com.quavivik.account.AccountManager;
import com.quavivik.account.api.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J14: the forum cover lists the hot topics of the English board; a topic's reply needs some text. */
@RunWith(RobolectricTestRunner.class)
public class BBSCoverFragmentTest {

    @Test
    public void coverListsTheBoardsTopics() throws Exception {
        StubServer.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(android.R.id.custom);
        activity.setContentView(root);
        BBSCoverFragment cover = new BBSCoverFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, cover).commitNow();

        BBSItemAdapter adapter = (BBSItemAdapter) cover.getAdapter();
        for (int i = 0; i < 100 && (adapter.getCount() < 2 || adapter.getItem(0) == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BBSItemModel first = adapter.getItem(0);
        assertEquals("3001", first.getTopicID());
        assertEquals("口语吧开张了", first.getTitle());
    }

    @Test
    public void aTwoLetterReplyIsTooShort() throws Exception {
        StubServer.start();
        AccountManager.instance().loginQuavivik(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"user_id\":1001,\"access_token\":\"tok1\"}", UserInfo.class));
        Intent intent = new Intent().putExtra("key_reply_topicid", "3001");
        BBSLanguageReplyFragmentActivity reply = Robolectric.buildActivity(BBSLanguageReplyFragmentActivity.class, intent).setup().get();
        ((EditText) reply.findViewById(R.id.custom_input_text)).setText("ab");
        reply.findViewById(R.id.custom_input_done).performClick();
        String shown = ShadowToast.getTextOfLatestToast();
        AccountManager.instance().logout(reply); // the account singleton outlives this test
        assertEquals("The reply is too short", shown);
    }
}
