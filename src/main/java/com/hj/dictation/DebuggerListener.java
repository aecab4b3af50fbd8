/*
 * Receives the HJXD result for a Java debugger, a native debugger, Xposed and hooking. It only
 * logs the four flags as 1 or 0 under an empty tag and takes no other action.
 */
package com.hj.dictation;

import android.util.Log;

import com.quavivik.hjxd.HJXD;

class DebuggerListener implements HJXD.DetectListener {

    final DictationApplication application;

    DebuggerListener(DictationApplication application) {
        this.application = application;
    }

    @Override
    public void onDetect(boolean javaDebugger, boolean nativeDebugger, boolean xposed, boolean hooked) {
        Log.e("", String.format("javaDebugger => %d, nativeDebugger => %d, xposed => %d, hooked => %d",
                javaDebugger ? 1 : 0,
                nativeDebugger ? 1 : 0,
                xposed ? 1 : 0,
                hooked ? 1 : 0));
    }

}
