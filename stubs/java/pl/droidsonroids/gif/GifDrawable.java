// Stand-in for android-gif-drawable (pl.droidsonroids.gif), which is served as an AAR but decodes
// through native code that does not load on a JVM: only the members this app calls. It shows the
// first frame of the file (decoded by BitmapFactory) and does not animate.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends Drawable implements Animatable {
    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float cornerRadius;
    private boolean running;

    public GifDrawable(File file) throws IOException {
        // BitmapFactory also decodes PNG, JPEG and other formats, so files that the library
        // rejects as not a GIF (GifIOException) load here.
        frame = BitmapFactory.decodeFile(file.getPath());
        if (frame == null) {
            throw new IOException("not a readable image: " + file);
        }
        paint.setShader(new BitmapShader(frame, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = new RectF(getBounds());
        canvas.save();
        canvas.scale(bounds.width() / frame.getWidth(), bounds.height() / frame.getHeight(), bounds.left, bounds.top);
        canvas.drawRoundRect(new RectF(0, 0, frame.getWidth(), frame.getHeight()), cornerRadius, cornerRadius, paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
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
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // This only sets the flag, so isRunning turns true though no frame ever advances, unlike
        // the library, whose start() begins playback.
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    public void pause() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
