/*
 * Runs four checks for each init call and reports the results together in a single onDetect call.
 * The stack check runs at once on the calling thread. The debugger, tracer and Xposed checks run
 * on a new thread named hjxd, which also calls the listener. The listener is therefore never
 * called on the caller's thread.
 */
package com.quavivik.hjxd;

import android.app.Application;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Looks once for hooks in the caller's stack and, off the main thread, for a Java debugger, a native
 * tracer and the Xposed framework, and tells the listener what it found.
 */
public final class HJXD {

    public interface DetectListener {
        void onDetect(boolean javaDebugger, boolean nativeDebugger, boolean xposed, boolean hooked);
    }

    private HJXD() {
    }

    public static void init(Application application, final DetectListener listener) {
        // This must run here, before the thread starts. A new thread's stack holds only its own
        // frames, so the caller's chain, where a hook frame would sit, can be seen only from this
        // thread.
        final boolean hooked = hookedStack();
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onDetect(Debug.isDebuggerConnected(), tracerPid() > 0,
                        classPresent("de.robv.android.xposed.XposedBridge"), hooked);
            }
        }, "hjxd").start();
    }

    /** The TracerPid of /proc/self/status: another process tracing this one, or 0. */
    static int tracerPid() {
        try (BufferedReader in = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("TracerPid:")) {
                    // A line such as TracerPid: 1234 yields 1234. A value that does not parse ends
                    // in the catch below and so also gives 0.
                    return Integer.parseInt(line.substring("TracerPid:".length()).trim());
                }
            }
        } catch (Exception e) {
            // no status file: nothing traces us that we can see
        }
        return 0;
    }

    private static boolean classPresent(String name) {
        try {
            // Passing false skips static initialisation, and catching Throwable makes linkage
            // errors count as absent too.
            Class.forName(name, false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** A hooking framework's frame in this thread's stack. */
    private static boolean hookedStack() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            String type = frame.getClassName();
            if (type.startsWith("de.robv.android.xposed") || type.startsWith("com.saurik.substrate")) {
                return true;
            }
        }
        return false;
    }
}
