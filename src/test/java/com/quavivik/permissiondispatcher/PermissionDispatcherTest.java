/*
 * Queues three permission requests on one dispatcher, with only the camera already granted. It
 * checks that a held permission answers at once while the others are asked one at a time. For each
 * ask the dispatcher starts a ShadowPermissionActivity whose intent carries the permissions. The
 * test builds that activity from the intent, answers its platform request with a denial, and
 * expects the listener to hear the denial before the next ask is started. Listeners append a name
 * plus + or - to one shared list, so the order of answers is visible.
 */
package com.quavivik.permissiondispatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The JS bridge's permission requests (camera, storage, microphone): one at a time, in order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionDispatcherTest {

    private static PermissionListener record(final String name, final List<String> calls) {
        return new PermissionListener() {
            @Override
            public void permissionGranted() {
                calls.add(name + "+");
            }

            @Override
            public void permissionDenied() {
                calls.add(name + "-");
            }
        };
    }

    @Test
    public void heldPermissionsAnswerAtOnceOthersAskInTurn() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the camera before any request makes it the held permission, which is answered
        // without an activity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionDispatcher dispatcher = PermissionDispatcher.getInstance(app);
        List<String> calls = new ArrayList<String>();

        dispatcher.request(new PermissionRequest(Manifest.permission.CAMERA), record("camera", calls));
        dispatcher.request(new PermissionRequest(Manifest.permission.RECORD_AUDIO), record("mic", calls));
        dispatcher.request(new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE), record("storage", calls));
        // Right after the three requests only the camera has answered; the microphone and storage
        // requests are waiting.
        assertEquals(Arrays.asList("camera+"), calls);

        Intent asking = shadowOf(app).getNextStartedActivity();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, asking.getStringArrayExtra("permissions"));
        // Only one asking activity is started, because storage waits until the microphone answer
        // arrives.
        assertNull(shadowOf(app).getNextStartedActivity());

        // create() is enough for the activity to ask the platform for the permissions in its
        // intent. The shadow then reports that ask as the last request.
        ShadowPermissionActivity activity = Robolectric.buildActivity(ShadowPermissionActivity.class, asking).create().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        // Answers with the request code the activity used and a denial for its one permission,
        // which is what the system delivers after its dialog.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        assertEquals(Arrays.asList("camera+", "mic-"), calls);
        // The denial frees the queue, so the storage request now gets its own asking activity.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(app).getNextStartedActivity().getStringArrayExtra("permissions"));
    }
}
