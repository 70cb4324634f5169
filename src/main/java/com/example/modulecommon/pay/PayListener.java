/*
 * Callback for a payment's outcome: success and failure receive a type string, cancellation
 * receives nothing.
 */
package com.example.modulecommon.pay;

public interface PayListener {

    /**
     * 支付成功
     */
    void paySuccess(String type);

    /**
     * 支付失败
     */
    void payFailed(String type);

    /**
     * 取消支付
     */
    void payCancel();
}
