/*
 * Bottom-anchored payment dialog for one pending order passed in as JSON. onViewCreated parses the
 * order, shows its description and price, and tracks the chosen method. Submit posts a VIP order
 * request and, on success, hands the returned chargeInfo to the shared PayManager, whose callback
 * reports the outcome to whichever of the two optional listeners is set. The isPaying flag blocks
 * a second submission until the first request returns, and the dialog does not dismiss itself
 * after a payment outcome.
 */
package com.example.modulecommon.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.R;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.AddOrderRes;
import com.example.modulecommon.entity.MyPendingPaymentOrderInfo;
import com.example.modulecommon.entity.SubmitVIPOrderReq;
import com.example.modulecommon.pay.PayListener;
import com.example.modulecommon.pay2.PayManager;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.functions.Consumer;

/**
 * 支付弹窗：显示订单名称和金额，选择支付方式（微信 / 支付宝），提交订单后调起所选的支付
 */
@Route(path = "/moduleCommon/PayDialogFragment")
public class PayDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * 支付结果：订单id、支付方式、是否成功
     */
    public interface OnPayListener {
        void onPay(String orderId, String payType, boolean success);
    }

    private MyPendingPaymentOrderInfo order;
    /**
     * Holds the payType string sent to the server and to PayManager; it stays the WeChat value
     * until the radio group reports a change.
     */
    private String payWay = "new_wxpay";
    private boolean isPaying;
    /**
     * Two independent listener styles: payListener gets separate success, failure and cancel
     * calls, while onPayListener gets the order id, pay type and a boolean. Either or both may be
     * null.
     */
    private PayListener payListener;
    private OnPayListener onPayListener;

    /**
     * The order travels as JSON in the arguments bundle, which the framework keeps across fragment
     * recreation; it is parsed again in onViewCreated.
     */
    public static PayDialogFragment newInstanceFromOrder(String orderJson) {
        PayDialogFragment fragment = new PayDialogFragment();
        Bundle args = new Bundle();
        args.putString("order", orderJson);
        fragment.setArguments(args);
        return fragment;
    }

    public PayDialogFragment setPayListener(PayListener listener) {
        this.payListener = listener;
        return this;
    }

    public PayDialogFragment setPayListener(OnPayListener listener) {
        this.onPayListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pay, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires the "order" argument set by newInstanceFromOrder; the parsed order is later
        // changed in place when the server returns a new order id.
        order = GsonUtils.fromJson(getArguments().getString("order"), MyPendingPaymentOrderInfo.class);
        ((TextView) view.findViewById(R.id.tv_pay_title)).setText(order.descr);
        ((TextView) view.findViewById(R.id.tv_pay_price)).setText("¥" + order.currentPrice);
        ((RadioGroup) view.findViewById(R.id.rg_pay_way)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_alipay, including -1 when the group is cleared,
                // selects the WeChat value.
                payWay = checkedId == R.id.rb_alipay ? "new_alipay" : "new_wxpay";
            }
        });
        view.findViewById(R.id.iv_pay_close).setOnClickListener(this);
        view.findViewById(R.id.tv_pay_submit).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so the bottom gravity and full width are applied
        // here rather than in onCreateView.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pay_close) {
            // Closing notifies only payListener; onPayListener hears nothing when the dialog is
            // closed before paying.
            if (payListener != null) {
                payListener.payCancel();
            }
            dismiss();
        } else if (id == R.id.tv_pay_submit) {
            submitOrder();
        }
    }

    /**
     * 提交订单，拿到支付参数后调起支付
     */
    private void submitOrder() {
        // Repeated taps while a request is in flight are ignored; both response paths clear the
        // flag, so a failed attempt can be retried.
        if (isPaying) {
            return;
        }
        isPaying = true;
        SubmitVIPOrderReq req = new SubmitVIPOrderReq();
        req.orderid = order.orderid;
        req.goodsId = order.albumid;
        req.orderType = order.ordertype;
        req.goodsDescr = order.descr;
        // A null price is sent as 0.
        req.amount = order.currentPrice == null ? 0 : order.currentPrice;
        req.payType = payWay;
        ApiClient.createEntityService(ApiService2.class)
                .submitVIPOrder(ApiClient.buildUserAgent(), req)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<AddOrderRes>() {
                    @Override
                    public void accept(AddOrderRes res) throws Exception {
                        isPaying = false;
                        // Any non-zero recode shows the server's restr and stops: no payment
                        // starts, no listener is called, and the dialog stays open.
                        if (res.recode != 0) {
                            ToastUtils.showShort(res.restr);
                            return;
                        }
                        // A returned orderId replaces the local one, so the ids later reported to
                        // onPayListener are the server's.
                        if (res.orderId != null) {
                            order.orderid = res.orderId;
                        }
                        pay(res.chargeInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        isPaying = false;
                        ToastUtils.showShort("网络异常，请稍后重试");
                    }
                });
    }

    private void pay(String chargeInfo) {
        // Captured now so the reported type matches the method actually paid with, even if the
        // radio selection changes afterwards.
        final String payType = payWay;
        PayManager.getInstance().setCallback(new PayManager.PayCallback() {
            @Override
            public void paySuccess() {
                if (payListener != null) {
                    payListener.paySuccess(payType);
                }
                if (onPayListener != null) {
                    onPayListener.onPay(order.orderid, payType, true);
                }
            }

            @Override
            public void payFailed(String message) {
                // Failure and cancel both report success=false to onPayListener, so only
                // payListener can tell them apart; success shows no toast.
                ToastUtils.showShort("支付失败");
                if (payListener != null) {
                    payListener.payFailed(message);
                }
                if (onPayListener != null) {
                    onPayListener.onPay(order.orderid, payType, false);
                }
            }

            @Override
            public void payCancel() {
                ToastUtils.showShort("取消支付");
                if (payListener != null) {
                    payListener.payCancel();
                }
                if (onPayListener != null) {
                    onPayListener.onPay(order.orderid, payType, false);
                }
            }
        }).pay(getActivity(), chargeInfo, payType);
    }
}
