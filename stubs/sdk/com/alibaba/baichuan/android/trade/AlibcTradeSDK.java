// Stand-in for the Alibaba Baichuan trade SDK's entry point: init always succeeds, destory does nothing.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    /** Answers the callback with onSuccess at once. */
    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onSuccess();
    }

    public static void destory() {
    }
}
