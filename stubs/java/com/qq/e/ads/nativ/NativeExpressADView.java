// Stand-in for the GDT (Tencent) ads SDK, which is not served: only the members this app calls.
// The stand-in never loads an ad, so no instance is handed to the app.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
