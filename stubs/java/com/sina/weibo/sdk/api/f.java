// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: only the members this app calls,
// under the obfuscated names the app uses.
// f is WeiboMultiMessage: a text, b image, c media.
package com.sina.weibo.sdk.api;

public class f {
    public TextObject a;
    public ImageObject b;
    public BaseMediaObject c;
}
