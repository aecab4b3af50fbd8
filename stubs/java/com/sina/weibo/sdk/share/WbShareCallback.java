// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: only the members this app calls.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
