package com.hj.kubalib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.hj.kubalib.adapter.BBSItemAdapter;
import com.hj.kubalib.data.model.BBSItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J14: the forum cover lists the hot topics of the English board from the forum server. */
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
}
