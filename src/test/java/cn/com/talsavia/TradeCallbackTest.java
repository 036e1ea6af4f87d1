/*
 * Checks that TradeCallback sends the paid order ids of a pay result to the test backend under the
 * user id it was built with, that a cart result sends nothing, and that an upload the backend
 * refuses is logged. The upload is not checked right after onTradeSuccess; the test waits for it
 * with waitFor.
 */
package cn.com.talsavia;

import android.util.Log;

import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import cn.com.iv.AppTestBase;
import cn.com.iv.model.User;

import static org.junit.Assert.assertEquals;

public class TradeCallbackTest extends AppTestBase {

    @Test
    public void paidOrdersAreReportedToTheBackendForTheUser() {
        User user = signIn("13100060031");
        // A cart result carries no pay result and reports nothing.
        AlibcTradeResult cart = new AlibcTradeResult();
        cart.resultType = AlibcResultType.TYPECART;
        // It runs first under the same user id, so any entry it sent could be the one findFirst
        // picks below, and the orders assertion would then fail.
        new TradeCallback(user.getUserid()).onTradeSuccess(cart);

        AlibcTradeResult result = new AlibcTradeResult();
        result.resultType = AlibcResultType.TYPEPAY;
        result.payResult = new AlibcTradeResult.PayResult();
        result.payResult.paySuccessOrders = Arrays.asList("201901010001", "201901010002");

        new TradeCallback(user.getUserid()).onTradeSuccess(result);

        // Blocks until the backend holds an entry whose uid is this user's id, so that the
        // findFirst below finds one.
        waitFor(() -> backend.paidOrders().stream().anyMatch(o -> o.get("uid").getAsString().equals(user.getUserid())));
        JsonObject paid = backend.paidOrders().stream()
                .filter(o -> o.get("uid").getAsString().equals(user.getUserid())).findFirst().get();
        // Compares the JSON text, so both the ids and their order must match.
        assertEquals("[\"201901010001\",\"201901010002\"]", paid.get("orders").toString());

        // An upload the backend refuses is logged with its orders.
        new TradeCallback("99999999").onTradeSuccess(result);
        // The match needs error level, an attached throwable and a message naming one of the sent
        // order ids.
        waitFor(() -> ShadowLog.getLogsForTag("TradeCallback").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.throwable != null && log.msg.contains("201901010001")));
    }
}
