package com.example.modulecommon.entity;

/**
 * chargeInfo holds the parameters passed to the payment call, and orderId identifies the order.
 */
public class AddOrderRes extends BaseBean {
    public String chargeInfo;//调用支付需要的参数 pay param
    public String orderId;  // 订单ID
}
