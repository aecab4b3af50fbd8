// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: only the members this app calls,
// under the obfuscated names the app uses.
// Fields: h actionUrl, j identify, k_3 title, l description, m thumbData, n text, o defaultText.
package com.sina.weibo.sdk.api;

public class BaseMediaObject {
    public String h;
    public String j;
    public String k_3;
    public String l;
    public byte[] m;
    public String n;
    public String o;
}
