// Stand-in for the Shanyan one-click login SDK (chuanglan, com.chuanglan.shanyan_sdk), not served here:
// the answer of a step of the one-click login (code, JSON result).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
