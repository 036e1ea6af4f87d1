// Stand-in for the JsBridge library's WebViewClient. The stand-in bridge needs no script injected
// into pages, so this is a plain WebViewClient that callers subclass.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
