// Stand-in for the GDT (Tencent) ads SDK, which is not served: posts "no ad" on the main thread.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public final class NoAd {
    public interface Receiver {
        void onNoAD(AdError error);
    }

    public static void post(final Receiver receiver) {
        if (receiver == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onNoAD(AdError.noAd());
            }
        });
    }

    private NoAd() {
    }
}
