// Stand-in for JsBridge 1.0 (com.github.lzyzsd:jsbridge), not served here:
// the handler of messages sent to no handler by name.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
