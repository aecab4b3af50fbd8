/*
 * Robolectric tests drive the forum cover fragment and the reply activity against StubServer, and
 * poll the main looper until results that arrive on other threads are posted back. The cover test
 * waits for the adapter to fill before reading its first topic. The reply tests log in through the
 * AccountManager singleton and log out before asserting, so a failed assertion still leaves no
 * account behind for later tests. The picture test writes a large noise JPEG, has the Gallery
 * provider answer with its path, and returns it as the result of the gallery pick. waitForToast is
 * the shared poll for toast text.
 */
package com.hj.kubalib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;

import stubserver.StubServer;

/**
 * The forum cover lists the hot topics of the English board; a topic's reply needs some text,
 * and goes out after a picture that failed to upload is taken out.
 */
@RunWith(RobolectricTestRunner.class)
public class BBSCoverFragmentTest {

    @Test
    public void coverListsTheBoardsTopics() throws Exception {
        // Started before the activity and fragment exist, so the cover's first request already has
        // the stub to reach.
        StubServer.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The fragment needs a container id inside the content view, so a bare FrameLayout with
        // android.R.id.custom is set as that view.
        FrameLayout root = new FrameLayout(activity);
        root.setId(android.R.id.custom);
        activity.setContentView(root);
        BBSCoverFragment cover = new BBSCoverFragment();
        // commitNow attaches the fragment synchronously, so getAdapter can be called on the very
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, cover).commitNow();

        BBSItemAdapter adapter = (BBSItemAdapter) cover.getAdapter();
        // Polls at most 100 times with 50 ms sleeps, about 5 seconds. It stops once the adapter
        // holds at least two entries and the first is non-null. Idling the main looper each round
        // runs callbacks posted to it; on timeout the loop just ends and the assertions below
        // fail.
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
        // Gson builds the user from a JSON object holding only user_id and access_token.
        AccountManager.instance().loginQuavivik(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"user_id\":1001,\"access_token\":\"tok1\"}", UserInfo.class));
        // The reply screen reads the topic it answers from the "key_reply_topicid" extra.
        Intent intent = new Intent().putExtra("key_reply_topicid", "3001");
        BBSLanguageReplyFragmentActivity reply = Robolectric.buildActivity(BBSLanguageReplyFragmentActivity.class, intent).setup().get();
        ((EditText) reply.findViewById(R.id.custom_input_text)).setText("ab");
        reply.findViewById(R.id.custom_input_done).performClick();
        // The toast is read first and logout runs before assertEquals, so the logout still happens
        // when the text does not match.
        String shown = ShadowToast.getTextOfLatestToast();
        AccountManager.instance().logout(reply); // the account singleton outlives this test
        assertEquals("The reply is too short", shown);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTextReplyIsSentAfterAPictureFailedToUpload() throws Exception {
        StubServer.start();
        // The shadow environment must report mounted external storage before the activity is
        // built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountManager.instance().loginQuavivik(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"user_id\":1001,\"access_token\":\"tok1\"}", UserInfo.class));
        Intent intent = new Intent().putExtra("key_reply_topicid", "3002");
        BBSLanguageReplyFragmentActivity reply = Robolectric.buildActivity(BBSLanguageReplyFragmentActivity.class, intent).setup().get();

        // a photo from the gallery, too big to upload: over 2 MiB once sized down (its noise comes
        // in 2 x 2 blocks, which the halving keeps)
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // 3600 × 3600 pixels, 12,960,000 ints.
        int[] noise = new int[3600 * 3600];
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i += 2) {
            // Two pixels are written per step. Even rows (i / 3600 even) get an opaque random
            // colour, with the alpha forced to 0xff. Odd rows copy the pixel one row up, so each
            // colour fills a 2 × 2 block. For example, i = 3600 is row 1 and copies noise[0].
            // Because the width is even, a pair never crosses a row end, and i - 3600 is never
            // negative on an odd row.
            noise[i] = noise[i + 1] = (i / 3600) % 2 == 1 ? noise[i - 3600] : 0xff000000 | random.nextInt(0x1000000);
        }
        FileOutputStream out = new FileOutputStream(picture);
        // Quality 100 keeps the random noise from compressing down to a small file.
        Bitmap.createBitmap(noise, 3600, 3600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // Set before the provider is queried; Gallery.query hands this path back in the DATA
        // column.
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        reply.findViewById(R.id.custom_input_images_input).performClick();
        // Item 1 of the image-source dialog starts the activity-for-result answered below; item 0
        // starts the camera, as the last test shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(reply).getNextStartedActivityForResult();
        // The pick is answered with RESULT_OK and a content URI under the authority that Gallery
        // serves.
        shadowOf(reply).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        ((EditText) reply.findViewById(R.id.custom_input_text)).setText("Hello from the test");
        reply.findViewById(R.id.custom_input_done).performClick();
        // The first send carries the oversized picture and must end with the timeout toast.
        assertEquals("The network timed out", waitForToast("The network timed out"));

        // the user takes the photo out and sends the text alone
        reply.findViewById(R.id.custom_input_images_delete).performClick();
        // The second send goes out after the delete button, with only the text left.
        reply.findViewById(R.id.custom_input_done).performClick();
        String shown = waitForToast("Reply posted");
        AccountManager.instance().logout(reply); // the account singleton outlives this test
        assertEquals("Reply posted", shown);
    }

    @Test
    public void theCameraIsGivenAContentUri() throws Exception {
        // FileProvider keeps the roots of the folders of the test that used it first
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Needed to read a field that is not public; getDeclaredField throws NoSuchFieldException
        // if the library has no field by that name.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // a file:// output for the camera app throws FileUriExposedException on Android 7 and later
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BBSLanguageReplyFragmentActivity reply = Robolectric.buildActivity(BBSLanguageReplyFragmentActivity.class,
                new Intent().putExtra("key_reply_topicid", "3001")).setup().get();
        reply.findViewById(R.id.custom_input_images_input).performClick();
        // Item 0 of the image-source dialog launches the camera intent for result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(reply).getNextStartedActivityForResult().intent;
        // Only the scheme of the MediaStore.EXTRA_OUTPUT URI is checked.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    /** The device's media store, as the gallery's pick answers: the picked picture's file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and shared by every test in the class; it must be set before the pick result is
         * delivered.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported; insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Polls at most 200 times with 50 ms sleeps, about 10 seconds, idling the main looper each
     * round. It returns the latest toast text whether or not it matched, so the caller's
     * assertEquals shows what was really shown on a timeout.
     */
    private static String waitForToast(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
