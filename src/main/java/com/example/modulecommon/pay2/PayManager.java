/*
 * Singleton that routes a payment to Alipay or WeChat Pay by payWay and holds the single
 * PayCallback both helpers report to. The callback must be set before pay is called, because the
 * helpers call getCallback() without a null check. The callback is read when a result arrives, so
 * replacing it mid-payment sends that result to the new one.
 */
package com.example.modulecommon.pay2;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.example.modulecommon.pay.alipay.AlipayHelper;
import com.example.modulecommon.pay.wxpay.WxPayHelper;
import com.example.modulecommon.payutil.bean.WxBean;

/**
 * Description:支付管理
 */
public class PayManager {
    public static final int CODE_ERROR_GENERAL = -1000;
    public static final int CODE_ERROR_NETWORK = -6000;
    public static final int CODE_ERROR_PAY = -7000;

    private PayCallback callback;

    private static PayManager INSTANCE = new PayManager();

    private PayManager() {
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * 支付
     */
    public void pay(Activity activity, String payInfo, String payWay) {
        // Any other payWay, including null, does nothing and no callback fires.
        if (TextUtils.equals("new_alipay", payWay)) {
            AlipayHelper.getInstance().pay(activity, payInfo);
        } else if (TextUtils.equals("new_wxpay", payWay)) {

            // For WeChat, payInfo must be JSON with the WxBean fields; for Alipay it goes to the
            // SDK unchanged.
            WxBean wx = GsonUtils.fromJson(payInfo, WxBean.class);
            WxPayHelper.getInstance().pay(
                    activity,
                    wx.partnerId,
                    wx.prepayId,
                    wx.nonceStr,
                    wx.timeStamp,
                    wx.sign
            );
        }
    }


    public interface PayCallback {
        void paySuccess();

        void payFailed(String message);

        void payCancel();
    }

    public PayCallback getCallback() {
        return callback;
    }

    public PayManager setCallback(PayCallback callback) {
        this.callback = callback;
        // Returns this so setCallback(...).pay(...) can chain.
        return this;
    }
}
