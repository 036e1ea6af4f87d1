package cn.com.iv.util;

public class RxSchedulers {
    // Subscribes in the background and delivers results on the main thread
    public static <T> io.reactivex.ObservableTransformer<T, T> ioToMain() {
        return upstream -> upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
