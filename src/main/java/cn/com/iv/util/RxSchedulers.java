package cn.com.iv.util;

public class RxSchedulers {
    // Subscribes in the background and delivers results on the main thread
    public static <T> a.a.p<T, T> ioToMain() {
        return upstream -> upstream
                .b(a.a.h.a_2.b())
                .c(a.a.h.a_2.b())
                .a(a.a.a.b.a_2.a());
    }
}
