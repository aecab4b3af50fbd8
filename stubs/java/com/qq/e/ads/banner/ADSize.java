// Stand-in for the GDT (Tencent) ads SDK, which is not served: only the members this app calls.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
