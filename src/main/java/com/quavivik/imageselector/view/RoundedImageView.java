/*
 * Wraps every BitmapDrawable that has a bitmap in a RoundedDrawable before ImageView sees it, and
 * passes other drawables through unchanged. setImageBitmap and setCornerRadius both go through
 * setImageDrawable, which copies the current radius and scale type into each new wrapper.
 * setScaleType instead updates the wrapper that is already shown.
 */
package com.quavivik.imageselector.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows bitmaps with rounded corners, through {@link RoundedDrawable}.
 */
public class RoundedImageView extends ImageView {

    private float mCornerRadius;
    /**
     * The drawable as it was given, before wrapping, so that setCornerRadius can build a new
     * wrapper with the new radius.
     */
    private Drawable mSource;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(getDrawable());
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setImageDrawable(getDrawable());
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        setImageDrawable(mSource);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        Drawable drawable = getDrawable();
        if (drawable instanceof RoundedDrawable) {
            ((RoundedDrawable) drawable).setScaleType(scaleType);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap clears the image instead of wrapping nothing.
        setImageDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        mSource = drawable;
        // Only a BitmapDrawable that holds a bitmap is rounded. A ColorDrawable, for example, is
        // shown with square corners.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            RoundedDrawable rounded = RoundedDrawable.fromBitmap(((BitmapDrawable) drawable).getBitmap());
            rounded.setCornerRadius(mCornerRadius);
            rounded.setScaleType(getScaleType());
            super.setImageDrawable(rounded);
        } else {
            super.setImageDrawable(drawable);
        }
    }
}
