// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: only the members this app calls,
// under the obfuscated names the app uses.
// h is WbConnectErrorMessage.
package com.sina.weibo.sdk.auth;

public class h {
    private final String mErrorCode;
    private final String mErrorMessage;

    public h(String errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return mErrorCode + ": " + mErrorMessage;
    }
}
