/*
 * Paints a bitmap through a BitmapShader into a rounded rectangle. The shader is built once. draw
 * rebuilds one matrix from the bitmap size, bounds and scale type, applies it to the shader and
 * uses it to map the bitmap's rectangle to drawRect, so the image and the rounded shape always
 * line up. Alpha and colour filter go to the same paint.
 */
package com.quavivik.imageselector.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A bitmap drawn with rounded corners. FIT_XY stretches it over the bounds; any other scale type
 * fits it inside them, centred.
 */
public class RoundedDrawable extends Drawable {
    private final Bitmap bitmap;
    private final BitmapShader shader;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF drawRect = new RectF();
    private float cornerRadius;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    private RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        // A null bitmap gives null, so callers must check the result.
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.setRectToRect(src, new RectF(getBounds()),
                scaleType == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER);
        shader.setLocalMatrix(matrix);
        matrix.mapRect(drawRect, src);
        canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the corners are left unpainted, and CENTER can leave empty bands
        // beside the image.
        return PixelFormat.TRANSLUCENT;
    }
}
