// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: only the members this app calls,
// under the obfuscated names the app uses.
// t.a() is Utility.generateGUID.
package com.sina.weibo.sdk.f;

import java.util.UUID;

public class t {
    public static String a() {
        return UUID.randomUUID().toString();
    }
}
