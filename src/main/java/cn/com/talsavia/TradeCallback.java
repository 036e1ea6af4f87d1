package cn.com.talsavia;

import android.util.Log;

import cn.com.iv.network.ApiManager;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.google.gson.Gson;

import timber.log.Timber;

/**
 * Handles results of trade SDK actions for one user; the user id is sent with paid orders.
 */
public class TradeCallback implements AlibcTradeCallback {
    private String userId;

    public TradeCallback(String userId) {
        this.userId = userId;
    }

    /**
     * 加购物车，支付等失败时调用的方法，会给出相应的错误码和错误信息。请按照错误信息引导用户或者解决相应问题
     *
     * @param code 错误码
     * @param msg 错误消息
     */
    @Override
    public void onFailure(int code, String msg) {
        Timber.e("onFailure=电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
    }

    /**
     * 加购物车，支付等成功时调用的方法
     *
     * @param alibcTradeResult 结果类，成功情况下会携带相应的订单号或者支付详情等内容
     */
    @Override
    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
//                可根据支付结果类型，来判断接下来的逻辑
        if (alibcTradeResult.resultType.equals(AlibcResultType.TYPECART)) {
//                    加购物车的逻辑

        } else if (alibcTradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
//                    付款成功的逻辑
            // Only a pay result carries payResult; a cart result has none.
            final String json = new Gson().toJson(alibcTradeResult.payResult.paySuccessOrders);
            Timber.e("onTradeSuccess=" + json);
            Timber.e("request=" + json);
            // No subscribeOn is set here, so the request runs on whatever thread the returned
            // observable uses by default; upload errors are logged with the orders.
            ApiManager.getApiService().submitPaySuccessOrders(userId, json)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(model -> {
                        Log.e(TradeCallback.class.getSimpleName(), "成功=" + json);
                    }, e -> {
                        Log.e(TradeCallback.class.getSimpleName(), "失败=" + json, e);
                    });
        }
    }
}
