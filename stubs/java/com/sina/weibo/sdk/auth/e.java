// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: only the members this app calls,
// under the obfuscated names the app uses.
// e is Oauth2AccessToken: a() isSessionValid, b() getUid, c() getToken, e() getExpiresTime.
package com.sina.weibo.sdk.auth;

public class e {
    private String mUid = "";
    private String mToken = "";
    private long mExpiresTime;

    public boolean a() {
        return mToken.length() > 0;
    }

    public String b() {
        return mUid;
    }

    public String c() {
        return mToken;
    }

    public long e() {
        return mExpiresTime;
    }
}
