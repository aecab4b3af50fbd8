// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: only the members this app calls,
// under the obfuscated names the app uses.
// b_2 is WbShareHandler; a(f, boolean) is shareMessage. Weibo is not installed here: as the SDK does then,
// a share that is not client-only goes to Weibo's web share, which is not reachable here; its answer, a
// failure, comes back to the sharing activity as a new intent, which the app hands to doResultIntent.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.f;

public class b_2 {
    private final Activity activity;

    b_2(Activity activity) {
        this.activity = activity;
    }

    public void a(f message, boolean clientOnly) {
        if (!clientOnly) {
            activity.startActivity(new Intent(activity, activity.getClass())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
