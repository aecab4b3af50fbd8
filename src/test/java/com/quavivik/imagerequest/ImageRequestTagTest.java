/*
 * Checks the view tag that ties an ImageView to the URL it was last asked to show. tagView records
 * the URL and needsReload compares against it. ConditionalBitmapProcessor only shows a bitmap when
 * its own URL matches the tag. clearTag resets the view so any URL needs loading again.
 */
package com.quavivik.imagerequest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.quavivik.imagerequest.display.ConditionalBitmapProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A recycled list row shows only the image of the URL it was last asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageRequestTagTest {

    @Test
    public void aLateImageOfAnOlderUrlIsNotShown() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // An untagged view always needs loading.
        assertTrue(ImageRequest.needsReload("http://img.example/a.png", view));

        ImageRequest.tagView("http://img.example/a.png", view);
        assertFalse(ImageRequest.needsReload("http://img.example/a.png", view));
        // Retagging with b makes a's image stale before it arrives.
        ImageRequest.tagView("http://img.example/b.png", view);

        Bitmap a = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        new ConditionalBitmapProcessor("http://img.example/a.png").display(a, new ImageViewAware(view), LoadedFrom.NETWORK);
        // A's bitmap arrives after the view moved on to b, so nothing is drawn.
        assertNull(view.getDrawable());

        Bitmap b = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        new ConditionalBitmapProcessor("http://img.example/b.png").display(b, new ImageViewAware(view), LoadedFrom.NETWORK);
        // The matching URL's bitmap is shown as is, the same instance.
        assertSame(b, ((BitmapDrawable) view.getDrawable()).getBitmap());

        ImageRequest.clearTag(view);
        // With the tag cleared, even the URL that is currently shown needs a reload.
        assertTrue(ImageRequest.needsReload("http://img.example/b.png", view));
    }
}
