// Stand-in for the Getui SDK (com.igexin.sdk), which is not served: only the members this app
// calls. It reaches no push server, so alias and tag requests are refused.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts nothing here, while the Getui SDK starts its push service.
     */
    public void initialize(Context context) {
    }

    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        return false;
    }

    /** Getui answers a non-zero code when the tags are not set. */
    public int setTag(Context context, Tag[] tags) {
        return 20001;
    }
}
