// Stand-in for the Xiaomi push SDK's logger interface: log(String, Throwable) and log(String) log a line.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content, Throwable t);

    void log(String content);
}
