/*
 * Tints an ImageView's current drawable with one solid color through DrawableCompat, either
 * returning the tinted wrapper or putting it back on the view.
 */
package com.quavivik.browser.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

public class ImageTintUtil {
    public static void setTint(ImageView image, int color){
        Drawable newDraw = getTintedDrawable(image, color);
        image.setImageDrawable(newDraw);
    }

    public static Drawable getTintedDrawable(ImageView image, int color){
        Drawable srcDraw = image.getDrawable();
        // valueOf builds a color list that uses the same color for every view state.
        return applyTint(srcDraw, ColorStateList.valueOf(color));
    }

    private static Drawable applyTint(Drawable drawable, ColorStateList tint) {
        // The returned wrapper, not the original drawable, carries the tint, which is why setTint
        // sets it back on the view.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, tint);
        return drawable;
    }
}
