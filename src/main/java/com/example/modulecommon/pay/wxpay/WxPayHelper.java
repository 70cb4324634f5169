/*
 * Singleton that sends a WeChat Pay request through the WeChat open SDK. It creates the API object
 * on first use and registers the app id on every call. Failure is reported through PayManager's
 * callback when WeChat is not installed or sending throws; success and cancellation are not
 * reported by this class.
 */
package com.example.modulecommon.pay.wxpay;

import android.content.Context;

import com.example.modulecommon.pay2.PayManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayHelper {

    private static final WxPayHelper INSTANCE = new WxPayHelper();
    private IWXAPI api = null;

    private WxPayHelper() {
    }

    public static WxPayHelper getInstance() {
        return INSTANCE;
    }

    public void pay(Context context, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        if (api == null) {
            // Created once, with the first context passed in; later contexts are not used.
            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        }
        api.registerApp("YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            PayManager.getInstance().getCallback().payFailed("请先安装微信");
            return;
        }

        try {
            PayReq request = new PayReq();
            request.appId = "YOUR_WX_APP_ID";
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            // A fixed package value sent alongside the caller-provided prepay fields.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.sign = sign;
            // sendReq only hands the request to WeChat; the payment result does not come back
            // through this method.
            api.sendReq(request);
        } catch (Exception localException) {
            PayManager.getInstance().getCallback().payFailed("支付失败");
        }
    }

}
