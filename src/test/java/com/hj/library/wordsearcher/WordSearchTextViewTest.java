/*
 * Robolectric tests tap words in a WordSearchTextView and read the lookup shown in its popup.
 * tapAndRead lays the view out at 480 × 800 and sends a down/up pair inside the word. It checks
 * that currentWord is that word, then polls the popup's description until it leaves the loading
 * string. One test covers a known and an unknown word, another a tap after the host replaced the
 * text, and a third PackageInfoUtil's release parsing.
 */
package com.hj.library.wordsearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** A tapped word is looked up, and the popup shows the dictionary's comment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordSearchTextViewTest {

    @Test
    public void tappedWordShowsItsCommentAndAnUnknownWordSaysSo() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WordSearchTextView view = new WordSearchTextView(activity);
        // The language is set before the text and before the view is attached.
        view.setLanguage("en");
        view.setText("an apple a day xyzzyq");
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("n. 苹果", tapAndRead(view, "apple"));
        // A word the dictionary lacks shows the dict_no_trans_detail string instead of a comment.
        assertEquals(activity.getString(R.string.dict_no_trans_detail), tapAndRead(view, "xyzzyq"));
    }

    @Test
    public void aTapAfterTheHostSetsNewTextLooksUpInTheNewText() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WordSearchTextView view = new WordSearchTextView(activity);
        view.setLanguage("en");
        view.setText("an apple a day");
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap is on the old text, so the view already holds state from a lookup when the
        // text is replaced.
        tapAndRead(view, "day");

        view.setText("a day or two with an apple");
        assertEquals("n. 苹果", tapAndRead(view, "apple"));
        // The lookup must leave the host's new text in the view unchanged.
        assertEquals("a day or two with an apple", view.getText().toString());
    }

    @Test
    public void aTwoDigitReleaseIsNotRelease1() {
        // Under the test runner's SDK the release reads as "15", and isReleaseOne must be false
        // even though that string starts with 1.
        assertEquals("15", PackageInfoUtil.getReleaseVersion());
        assertFalse(PackageInfoUtil.isReleaseOne());
    }

    private static String tapAndRead(WordSearchTextView view, String word) throws InterruptedException {
        // The view is measured and laid out at a fixed 480 × 800 so that getLayout returns a
        // layout the tap can be placed from.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Layout layout = view.getLayout();
        // One character past the word's start puts the tap inside the word rather than on its
        // edge. For "apple" in "an apple a day", indexOf gives 3, so the offset is 4, the first
        // 'p'.
        int offset = view.getText().toString().indexOf(word) + 1;
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        // Layout coordinates plus the total padding give view coordinates; the extra 1 pixel keeps
        // y inside the line rather than on its top edge.
        float y = layout.getLineTop(layout.getLineForOffset(offset)) + view.getTotalPaddingTop() + 1;
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart make up the tap.
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(word, view.currentWord);
        String loading = view.getContext().getString(R.string.dict_loading_trans_detail);
        String text = loading;
        // Polls at most 100 times with 50 ms sleeps, re-reading descriptionTV from the popup each
        // round. On timeout the loading text itself is returned and the caller's assertion shows
        // it.
        for (int i = 0; i < 100 && text.equals(loading); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            text = ((TextView) view.popupWindow.getContentView().findViewById(R.id.descriptionTV)).getText().toString();
        }
        return text;
    }
}
