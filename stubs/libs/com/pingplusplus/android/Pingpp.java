// Stand-in for the Ping++ payment SDK (com.pingplusplus.android), not served here: no payment channel (WeChat,
// Alipay ...) can be reached from here, so a payment never goes through: the activity gets the SDK's result
// (onActivityResult with REQUEST_CODE_PAYMENT, RESULT_OK, pay_result "fail") on the main thread. Only a test
// may make it answer otherwise, by its own call of answerForTest.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 10;

    private static String payResult = "fail";

    /** for tests only: the pay_result the next payments answer ("success", "fail", "cancel", "invalid") */
    public static void answerForTest(String result) {
        payResult = result;
    }

    public static void createPayment(final Activity activity, String charge) {
        final Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_msg", "success".equals(payResult) ? "" : "channel_not_available");
        data.putExtra("extra_msg", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(activity, data);
            }
        });
    }

    /** the SDK's payment activity would finish with this result; here it goes straight to the caller */
    private static void deliver(Activity activity, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
                    Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
