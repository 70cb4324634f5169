/*
 * Order-placement response that adds the order id and charge info to the base result fields.
 */
package cn.com.dorbedor.model;

/**
 * Description : 下单返回
 */
public class AddOrderRes extends BaseRes {
    public String orderId;
    public String chargeInfo;
}
