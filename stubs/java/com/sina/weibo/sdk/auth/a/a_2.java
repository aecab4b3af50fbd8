// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: only the members this app calls,
// under the obfuscated names the app uses.
// a_2 is the SsoHandler of SDK 4.x; a(g) is authorize(WbAuthListener). Weibo sign-in is not
// available here: it always reports a failure, so nobody is signed in through Weibo.
package com.sina.weibo.sdk.auth.a;

import android.app.Activity;

import com.sina.weibo.sdk.auth.g;
import com.sina.weibo.sdk.auth.h;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class a_2 extends SsoHandler {
    public a_2(Activity activity) {
    }

    public void a(g listener) {
        listener.onFailure(new h("-1", "Weibo is not available"));
    }
}
