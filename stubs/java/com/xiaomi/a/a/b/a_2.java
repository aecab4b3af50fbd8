// Stand-in for the MiPush SDK's LoggerInterface under its obfuscated name, which is not served:
// only the members this app implements.
package com.xiaomi.a.a.b;

public interface a_2 {
    void a(String content, Throwable t);

    void b(String content);

    void a(String content);
}
