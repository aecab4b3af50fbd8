// Stand-in for the MiPush SDK's LoggerInterface (com.xiaomi.channel.commonutils.logger), which is
// not served: only the members this app implements.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content, Throwable t);

    void log(String content);

    void setTag(String tag);
}
