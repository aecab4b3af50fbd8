// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: only the members this app calls,
// under the obfuscated names the app uses.
// b_2 is WbShareHandler; a(f, boolean) is shareMessage. Weibo is not installed here: nothing is sent.
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.api.f;

public class b_2 {
    public void a(f message, boolean clientOnly) {
    }
}
