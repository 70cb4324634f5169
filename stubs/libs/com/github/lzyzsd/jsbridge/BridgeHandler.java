// Stand-in for JsBridge 1.0 (com.github.lzyzsd:jsbridge), not served here:
// a native handler that the page's JavaScript calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
