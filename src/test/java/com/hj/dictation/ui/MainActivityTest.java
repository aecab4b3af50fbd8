/*
 * Checks that Back on the main screen only opens a confirmation dialog, and that its positive
 * button finishes the activity.
 */
package com.hj.dictation.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.hj.dictation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Back on the main screen asks before leaving; confirming closes the app. (The featured screen and the sidebar: AppStartTest.) */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ScreensTestBase {

    @Test
    public void backAsksBeforeExitAndExitFinishes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1);
        // onKeyDown is called directly, and the dialog it shows is taken as the latest one
        // Robolectric recorded.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Showing the dialog alone must not finish the activity.
        assertTrue(!main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        assertTrue(main.isFinishing());
    }
}
