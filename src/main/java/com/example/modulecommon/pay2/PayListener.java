/*
 * Success and failure callbacks for a payment, with no cancel case.
 */
package com.example.modulecommon.pay2;

public interface PayListener {


    void paySuccess();

    void payFailed(String message);


}
