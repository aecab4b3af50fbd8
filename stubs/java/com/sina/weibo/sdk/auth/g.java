// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: only the members this app calls,
// under the obfuscated names the app uses.
// g is WbAuthListener.
package com.sina.weibo.sdk.auth;

public interface g {
    void onSuccess(e token);

    void cancel();

    void onFailure(h error);
}
