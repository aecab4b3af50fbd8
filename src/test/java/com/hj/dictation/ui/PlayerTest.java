/*
 * Opens DictationDetailActivity on a two-item list, as a list click would, and walks it through
 * its edges. It checks the title and text tab loaded from the server, previous at the first item,
 * next at the last, and the A-B repeat of StreamPlayer. ShadowMediaPlayer is told that every
 * source lasts 40 s, so seeks can be checked in milliseconds. A second test streams the first
 * item, moves to the next and downloads it, then checks the saved file's length against that
 * item's audio. StreamPlayer is a shared singleton, so each test releases it at the end.
 */
package com.hj.dictation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hj.dictation.AppConfig;
import com.hj.dictation.R;
import com.hj.dictation.io.model.DictationDetail;
import com.hj.dictation.ui.phone.DictationDetailActivity;
import com.hj.dictation.ui.widget.StreamPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;

/** An item with its text from the server, next/previous at the list's ends, A-B repeat. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends ScreensTestBase {

    /**
     * cTitle is set to the id, so a title on screen other than the id must come from the server's
     * detail.
     */
    static DictationDetail item(String id) {
        DictationDetail d = new DictationDetail();
        d.ID = id;
        d.cTitle = id;
        d.Duration = "40";
        return d;
    }

    /** Opens the player on 5001 with 5002 next, as a list's item click does. */
    private DictationDetailActivity openItems5001And5002() throws Exception {
        ArrayList<DictationDetail> list = new ArrayList<DictationDetail>();
        list.add(item("5001"));
        list.add(item("5002"));
        // Position 0 opens 5001, and 5002 is the only item after it.
        Intent intent = new Intent().putParcelableArrayListExtra("item_list", list).putExtra("item_position", 0);
        DictationDetailActivity activity = Robolectric.buildActivity(DictationDetailActivity.class, intent).setup().get();
        settle(3);
        return activity;
    }

    @Test
    public void playsAListWithTextNavigationAndABRepeat() throws Exception {
        // MediaInfo(40000, 0) gives every source a 40000 ms duration and no preparation delay,
        // matching the items' Duration of "40".
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(40000, 0);
            }
        });
        DictationDetailActivity activity = openItems5001And5002();
        TextView title = (TextView) activity.findViewById(R.id.tv_dictationDetail_title);
        assertEquals("Farmers Plant Early", title.getText().toString());
        assertTrue(texts(activity.findViewById(R.id.tpi_dictationDetail_indicator)).contains("原文"));

        // At position 0, previous only shows a toast and stays on the item.
        activity.findViewById(R.id.preBT).performClick();
        assertEquals(activity.getString(R.string.play_already_first), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.nextBT).performClick();
        settle(3);
        assertEquals("New Bridge Opens", title.getText().toString());
        activity.findViewById(R.id.nextBT).performClick();
        assertEquals(activity.getString(R.string.play_already_last), ShadowToast.getTextOfLatestToast());

        // no player yet: no repeat section can be set
        activity.findViewById(R.id.ibtn_dictationDetail_repeater).performClick();
        assertEquals(activity.getString(R.string.repeat_need_play), ShadowToast.getTextOfLatestToast());

        // A local file for 5002 is written so that the control button plays it. Its 1024 zero
        // bytes don't matter, since the shadow player takes its length from the provider.
        File media = new File(AppConfig.MEDIA_RES_DIR, "5002.hjmp3");
        media.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(media);
        out.write(new byte[1024]);
        out.close();
        activity.findViewById(R.id.ibtn_dictationDetail_control).performClick();
        assertTrue(StreamPlayer.getMediaPlayer().isPlaying());

        // A at 10 s, B at 20 s: seeking outside the section is ignored, inside it is done
        SeekBar bar = (SeekBar) activity.findViewById(R.id.sb_dictationDetail_progress);
        // The bar is set in seconds here: A at 10 and B at 20, each taken by a press of the
        // repeater.
        bar.setProgress(10);
        activity.findViewById(R.id.ibtn_dictationDetail_repeater).performClick();
        bar.setProgress(20);
        activity.findViewById(R.id.ibtn_dictationDetail_repeater).performClick();
        assertEquals(AppConfig.FLAG_TWO, DictationDetailActivity.STATUS);
        // 30 s lies after B, so the seek is refused and the position stays under 30000 ms.
        StreamPlayer.getInstance().seekToSecond(30);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StreamPlayer.getMediaPlayer().getCurrentPosition() < 30000);
        // 15 s lies inside the section, so the position lands there within 500 ms.
        StreamPlayer.getInstance().seekToSecond(15);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15000, StreamPlayer.getMediaPlayer().getCurrentPosition(), 500);
        // a third press clears the section
        activity.findViewById(R.id.ibtn_dictationDetail_repeater).performClick();
        StreamPlayer.getInstance().seekToSecond(30);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, StreamPlayer.getMediaPlayer().getCurrentPosition(), 500);
        StreamPlayer.release();
    }

    @Test
    public void nextThenDownloadSavesThatItemsOwnAudio() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40000, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both files are removed so that 5001 has to stream and 5002's download starts from
        // nothing.
        new File(AppConfig.MEDIA_RES_DIR, "5001.hjmp3").delete();
        File saved = new File(AppConfig.MEDIA_RES_DIR, "5002.hjmp3");
        saved.delete();
        DictationDetailActivity activity = openItems5001And5002();
        // 5001 streamed to its end, then the next item downloaded
        activity.findViewById(R.id.ibtn_dictationDetail_control).performClick();
        settle(4);
        activity.findViewById(R.id.nextBT).performClick();
        settle(3);
        activity.findViewById(R.id.ibtn_dictationDetail_download).performClick();
        settle(3);
        // getContentLength returns -1 when the length header is missing, and no file length equals
        // that, so the check also fails if the URL reports no length.
        assertEquals(new URL("http://media.example/audio/5002.mp3").openConnection().getContentLength(), saved.length());
        saved.delete();
        StreamPlayer.release();
    }
}
