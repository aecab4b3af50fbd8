/*
 * A RelativeLayout that rounds its corners by drawing itself and its children into an offscreen
 * bitmap. It erases the four corners with a cached alpha mask, then copies the result to the real
 * canvas. The radius is fixed at 5 dp and converted once in init; at density 2.0 that is 10
 * pixels. The mask is rebuilt only when the canvas size changes, while the offscreen bitmap is
 * allocated on every draw.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 自定义带圆角的RelativeLayout
 * */
public class RoundedCornerLayout extends RelativeLayout {
    
    /** 圆角大小像素 **/
    private float cornerRadiusPx;
    
    /** 默认的圆角大小（dp） **/
    private static final float CORNER_RADIUS = 5.0f;
    
    /** 遮罩Paint */
    private Paint maskPaint;
    /**
     * Built at the size of the drawn canvas and rebuilt when that size changes.
     */
    private Bitmap maskBitmap;
    /**
     * Anti-aliased paint used to copy the finished offscreen bitmap onto the real canvas.
     */
    private Paint bitmapPaint;
    
    public RoundedCornerLayout(Context context) {
        super(context);
        init(context, null, 0);
    }
    
    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }
    
    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }
    
    /**
     * 初始化方法
     */
    private void init(Context ctx, AttributeSet attrs, int defStyle)
    {
        // 计算像素大小
        cornerRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS, ctx
                .getResources().getDisplayMetrics());
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // With CLEAR, the pixels the mask covers become transparent in the offscreen image.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // A ViewGroup with no background normally skips draw() and goes straight to dispatchDraw.
        // Without this call the override below would not run and nothing would be rounded.
        setWillNotDraw(false);
    }

    
    @Override
    public void draw(Canvas canvas)
    {
        Bitmap offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);

        // Background, content and children render into the offscreen canvas instead of the screen.
        super.draw(offscreenCanvas);

        // Reusing the mask while the size is unchanged avoids rebuilding it every frame.
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth()
                || maskBitmap.getHeight() != canvas.getHeight())
        {
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }

        offscreenCanvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint);

        canvas.drawBitmap(offscreenBitmap, 0f, 0f, bitmapPaint);
    }

    /**
     * 创建遮罩
     */
    private Bitmap createMask(int width, int height)
    {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        canvas.drawRect(0, 0, width, height, paint);

        // The mask starts fully opaque, and clearing the rounded rectangle leaves alpha only in
        // the four corner areas outside the curve, which are what get erased.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadiusPx, cornerRadiusPx, paint);

        return mask;
    }

}
