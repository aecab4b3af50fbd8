/*
 * Walks the app screen by screen. Each pass builds the activity named by the current intent,
 * advances time, and saves a picture and a view-tree text of its window. It then takes the next
 * intent that the activity or the application started. The walk ends when nothing was started or
 * after MAX_SCREENS passes.
 */
package com.hj.dictation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The README's start command (mvn -B test -Dtest=AppStart): the host's part only. Starts the
 * stand-in servers, lets Robolectric create the application from the manifest, launches the
 * launcher activity as a user does, follows each activity that the app starts, and writes every
 * screen it reaches to target/screens (NN-Name.png and NN-Name.txt, the view tree). Conscrypt stays
 * out of the JVM's providers: the stand-in's HTTPS side runs on the JDK's TLS, which fails once
 * Conscrypt serves its EC parameters.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Caps the walk so that screens starting each other in a cycle cannot loop forever.
     */
    private static final int MAX_SCREENS = 8;

    /** Before the application is created: its onCreate already calls the servers. */
    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    @Test
    public void start() throws Exception {
        // the device has its storage card in
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The screens.dir system property overrides the output directory, and mkdirs leaves an
        // existing directory as it is.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            // Throws ClassCastException if the started component is not an Activity subclass.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // let the screen's timers, posts and background answers run, as seconds pass
            for (int i = 0; i < 10; i++) {
                // Ten rounds move 5 s of simulated time over about 1 s of real sleep.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(100);
            }
            // Runs whatever is due at the final clock time before the capture.
            shadowOf(Looper.getMainLooper()).idle();
            // Pass 2 showing MainActivity writes 02-MainActivity.png and 02-MainActivity.txt.
            write(activity, new File(dir, String.format("%02d-%s", n, type.getSimpleName())));
            // An intent started by the activity takes precedence; one started from the application
            // context is the fallback.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    private static void write(Activity activity, File base) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that was never laid out reports 0, so 480 by 800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing yields real pixels in the bitmap because the class runs with NATIVE graphics.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(base.getPath() + ".png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // UTF-8 keeps non-ASCII view text readable in the dump.
        try (PrintWriter out = new PrintWriter(base.getPath() + ".txt", "UTF-8")) {
            dump(root, 0, out);
        }
        System.out.println("screen: " + base.getPath());
    }

    private static void dump(View view, int depth, PrintWriter out) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids without a resource entry throw on lookup and are printed in hex instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        // Text is appended only when non-empty. A TextView at depth 2 with id title and text Hi
        // prints four spaces, then TextView #title, then Hi in double quotes.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
