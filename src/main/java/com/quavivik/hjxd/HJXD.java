package com.quavivik.hjxd;

import android.app.Application;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Debugger and hook detection: reports once, at init, whether a Java or native debugger is
 * attached and whether Xposed or another hook framework is loaded.
 */
public class HJXD {

    public interface DetectListener {
        void onDetect(boolean javaDebugger, boolean nativeDebugger, boolean xposed, boolean hooked);
    }

    public static void init(Application application, DetectListener listener) {
        boolean javaDebugger = Debug.isDebuggerConnected();
        boolean nativeDebugger = tracerPid() > 0;
        boolean xposed = hasClass("de.robv.android.xposed.XposedBridge");
        boolean hooked = xposed || hasClass("com.saurik.substrate.MS");
        if (listener != null) {
            listener.onDetect(javaDebugger, nativeDebugger, xposed, hooked);
        }
    }

    private static int tracerPid() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/status"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("TracerPid:")) {
                    return Integer.parseInt(line.substring("TracerPid:".length()).trim());
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    private static boolean hasClass(String name) {
        try {
            Class.forName(name, false, HJXD.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
