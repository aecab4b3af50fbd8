// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: only the members this app calls.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String mUid = "";
    private String mToken = "";
    private long mExpiresTime;

    /**
     * Expiry is not checked here, unlike the Weibo SDK.
     */
    public boolean isSessionValid() {
        return mToken.length() > 0;
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }
}
