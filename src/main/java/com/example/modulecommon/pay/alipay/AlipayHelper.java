/*
 * Singleton that runs an Alipay payment on a new background thread, keeping the blocking payV2
 * call off the UI thread. It then returns to the UI thread to map the result status to
 * PayManager's callback: 9000 goes to paySuccess, 6001 to payCancel, and anything else to
 * payFailed with the result memo.
 */
package com.example.modulecommon.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.example.modulecommon.pay2.PayManager;
import com.example.modulecommon.payutil.bean.PayResult;

import java.util.Map;

public class AlipayHelper {

    private static final AlipayHelper INSTANCE = new AlipayHelper();

    private AlipayHelper() {
    }

    public static AlipayHelper getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, String payInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // Blocks this worker thread until the payment flow returns its result map.
                final Map map = alipay.payV2(payInfo, true);
                Log.i("msp", map.toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread. PayManager needs a callback set before pay is
                        // called, or these calls throw NullPointerException.
                        PayResult pr = new PayResult(map);
                        String resultStatus = pr.getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000")) {
                            PayManager.getInstance().getCallback().paySuccess();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            PayManager.getInstance().getCallback().payCancel();
                        } else {
                            PayManager.getInstance().getCallback().payFailed(pr.getMemo());
                        }
                    }
                });
            }
        };

        // Each call starts its own new thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
}
