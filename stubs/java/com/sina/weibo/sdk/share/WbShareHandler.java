// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: only the members this app calls.
// Weibo is not installed here: as the SDK does then, a share that is not client-only goes to
// Weibo's web share, which is not reachable here; its answer, a failure, comes back to the sharing
// activity as a new intent, which the app hands to doResultIntent. A share result is always
// reported as failed.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!clientOnly) {
            // The message goes nowhere: relaunching the sharing activity on top stands in for the
            // web share's answer.
            activity.startActivity(new Intent(activity, activity.getClass())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        callback.onWbShareFail();
    }
}
