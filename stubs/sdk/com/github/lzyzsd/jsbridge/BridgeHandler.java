// Stand-in for the JsBridge library's handler: answers a call from the page with data through function.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
