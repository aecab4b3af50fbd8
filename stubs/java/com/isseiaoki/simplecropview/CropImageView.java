// Stand-in for SimpleCropView (com.isseiaoki:simplecropview 1.1.x), which is not served: only the members
// this app calls.
// startCrop cuts the largest centred square out of the shown picture and saves it as a JPEG.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.OutputStream;

public class CropImageView extends ImageView {
    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs on the caller's thread and ignores any crop frame or mode the user set, whereas the
     * library crops the chosen frame in the background.
     */
    public void startCrop(Uri saveUri, CropCallback cropCallback, SaveCallback saveCallback) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            cropCallback.onError();
            return;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        cropCallback.onSuccess(cropped);
        try {
            OutputStream out = getContext().getContentResolver().openOutputStream(saveUri);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            saveCallback.onSuccess(saveUri);
        } catch (Exception e) {
            saveCallback.onError();
        }
    }
}
