// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: only the members this app calls.
// Weibo sign-in is not available here: authorize always reports a failure, so nobody is signed in
// through Weibo.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("-1", "Weibo is not available"));
    }

    /**
     * Does nothing here; the Weibo SDK completes sign-in from this result.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
