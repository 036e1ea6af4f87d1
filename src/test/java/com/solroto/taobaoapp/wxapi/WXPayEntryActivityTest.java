/*
 * Checks that WXPayEntryActivity, started with an intent shaped like WeChat's pay response,
 * broadcasts the response's errCode to the app's own package under the action
 * "<package>.weixinpay" and then finishes. fromWeChat builds that intent from a PayResp written
 * into a Bundle, plus the message extras the WeChat SDK reads when it handles the intent. The
 * activity only needs to be created for the broadcast to be sent.
 */
package com.solroto.taobaoapp.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.com.iv.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXPayEntryActivityTest extends AppTestBase {

    @Test
    public void payResultIsBroadcastToTheAppWithItsErrCodeAndTheScreenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // -2 is not zero, so the errCode read back can be told apart from the getIntExtra default
        // of 0 used below.
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(app, -2))
                .create().get();

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent result = broadcasts.get(broadcasts.size() - 1);
        assertEquals(app.getPackageName() + ".weixinpay", result.getAction());
        // A package set on the broadcast keeps it to receivers inside this app.
        assertEquals(app.getPackageName(), result.getPackage());
        assertEquals(-2, result.getIntExtra("errCode", 0));
        assertTrue(activity.isFinishing());
    }

    /** The intent WeChat starts the entry activity with: the response, WeChat's token and the SDK's checksum. */
    private static Intent fromWeChat(Application app, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // Writes the response's fields, errCode among them, into the bundle that becomes the
        // intent's extras.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=wx";
        int sdkVersion = 638058496;
        return new Intent(app, WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
    }
}
