/*
 * Walks the image chooser flow as the host screen sees it. showDialog registers a callback on the
 * ImageSelector singleton and opens the choose dialog with a limit of 9. A click on a dialog
 * button starts SelectCameraOrAlbumBlankActivity, which then starts the album or the camera and
 * reports back through the callback into picked or failures. Robolectric does not run started
 * activities, so each test builds the next activity by hand from the intent the previous one
 * queued.
 */
package com.quavivik.imageselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** "Choose image" of the web bridge: the photo dialog, the album and the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSelectorTest {

    /**
     * Filled only by the callback set in showDialog; JUnit makes a new test instance per method,
     * so both lists start empty.
     */
    private final List<String> picked = new ArrayList<String>();
    private final List<String> failures = new ArrayList<String>();

    private Activity showDialog() {
        // setup() drives the host through create, start and resume, so the dialog has a running
        // window to attach to.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback is set on the shared instance before the dialog opens, so later tests
        // replace the one an earlier test left behind.
        ImageSelector.getInstance().setCallback(new ImageSelector.ResultCallback() {
            @Override
            public void onSuccess(ArrayList<String> result) {
                picked.addAll(result);
            }

            @Override
            public void onFailure(String errorMsg) {
                failures.add(errorMsg);
            }
        });
        // The limit 9 travels on as the key_select_image_max_count extra checked in the album
        // test.
        ImageSelector.getInstance().showChooseDialog(host, null, 9);
        return host;
    }

    @Test
    public void theAlbumChoiceReportsThePathsPickedThere() {
        Activity host = showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_gallery).performClick();
        Intent blank = shadowOf(host).getNextStartedActivity();
        assertEquals(9, blank.getIntExtra("key_select_image_max_count", 0));

        // Built from the queued intent, the blank activity reads the same extras, including the
        // max count.
        SelectCameraOrAlbumBlankActivity chooser =
                Robolectric.buildActivity(SelectCameraOrAlbumBlankActivity.class, blank).create().get();
        // Creating the blank activity is enough to make it ask SelectImagesActivity for a result.
        ShadowActivity.IntentForResult album = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(SelectImagesActivity.class.getName(), album.intent.getComponent().getClassName());

        ImageItem item = new ImageItem();
        item.originPath = "/sdcard/DCIM/a.jpg";
        // receiveResult hands the blank activity the album's answer as if SelectImagesActivity had
        // finished with RESULT_OK; the callback is expected to get each item's originPath.
        shadowOf(chooser).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("bundle_fragment_search_circle_history", new ArrayList<ImageItem>(Arrays.asList(item))));
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg"), picked);
    }

    @Test
    public void withoutACameraAppTheCameraChoiceFails() throws Exception {
        // FileProvider keeps the roots of the folders of the test that used it first
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a static map on FileProvider, so reaching it takes reflection with access
        // opened up.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Activity host = showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        // Creating the blank activity alone produces the failure: with no camera app to handle the
        // capture, the no-camera message reaches onFailure.
        Robolectric.buildActivity(SelectCameraOrAlbumBlankActivity.class, shadowOf(host).getNextStartedActivity()).create();
        assertEquals(Arrays.asList(host.getString(R.string.image_selector_pic_no_camera)), failures);
    }

    @Test
    public void theAlbumScreenOpensWithItsStatusView() {
        SelectImagesActivity album = Robolectric.buildActivity(SelectImagesActivity.class).setup().get();
        // The album screen's data_request_view must hold exactly one child right after setup.
        assertEquals(1, ((ViewGroup) album.findViewById(R.id.data_request_view)).getChildCount());
    }
}
