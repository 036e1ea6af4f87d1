/*
 * Receives WeChat Pay SDK callbacks and turns each payment response into an in-app broadcast. The
 * SDK handle is built in onCreate from an app id read through Util, and it parses both the
 * launching intent and any later intent. The response's errCode goes out under the action
 * "<package>.weixinpay", and then the activity closes.
 */
package com.solroto.taobaoapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWxPay.Util;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    
	/**
	 * Set in onCreate; onNewIntent assumes it is already non-null.
	 */
	private IWXAPI mWxApi;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		String appId = Util.getAppId(getApplicationContext());
        mWxApi = WXAPIFactory.createWXAPI(this, appId);
        mWxApi.handleIntent(getIntent(), this);
    }
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest intent rather than the launching one.
        setIntent(intent);
        mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("wxPay", String.valueOf(resp.errCode));
        Log.e("wxPay", String.valueOf(resp.errStr));
        // Forward the payment result to the app via a package-scoped broadcast
        Intent intent = new Intent();
        intent.putExtra("errCode", resp.errCode);
        // Receivers must register for this exact action, built from the package name.
        intent.setAction(getPackageName() + ".weixinpay");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
    }
}
