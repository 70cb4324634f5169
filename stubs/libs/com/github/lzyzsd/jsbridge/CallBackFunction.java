// Stand-in for JsBridge 1.0 (com.github.lzyzsd:jsbridge), not served here:
// the answer to a call across the bridge.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
