// Stand-in for the Xiaomi push SDK's logger interface: a(String, Throwable) and a(String) log a line.
package com.xiaomi.a.a.c;

public interface a_2 {
    void a(String content, Throwable t);

    void a(String content);
}
