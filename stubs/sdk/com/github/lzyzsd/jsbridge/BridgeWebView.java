// Stand-in for the JsBridge library's WebView. Handlers are kept by name on the Java side:
// dispatch(name, data, function) runs one (or the default handler), and so does a page calling
// window.JsBridge.callHandler(name, data[, callbackName]); its answer goes to window[callbackName].
// callHandler(name, data, function) calls window[name](data) in the page; function gets no answer.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageBridge(), "JsBridge");
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's function window[handlerName] with data. */
    public void callHandler(String handlerName, String data, CallBackFunction function) {
        loadUrl("javascript:window." + handlerName + "&&window." + handlerName + "("
                + JSONObject.quote(data) + ")");
    }

    /** Runs the handler registered under handlerName, or the default handler, on the calling thread. */
    public void dispatch(String handlerName, String data, CallBackFunction function) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(data, function);
        }
    }

    /**
     * Reached from the page's script on a background thread; moves each call to the UI thread.
     * Public so that the WebView can call its methods by reflection.
     */
    public class PageBridge {

        @JavascriptInterface
        public void callHandler(String handlerName, String data) {
            callHandler(handlerName, data, null);
        }

        @JavascriptInterface
        public void callHandler(String handlerName, String data, String callbackName) {
            post(() -> dispatch(handlerName, data, response -> {
                if (callbackName != null) {
                    BridgeWebView.this.callHandler(callbackName, response, null);
                }
            }));
        }
    }
}
