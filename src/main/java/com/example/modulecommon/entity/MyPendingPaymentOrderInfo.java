/*
 * Holds one order record, with every value kept as a String except the two prices, which are
 * Double.
 */
package com.example.modulecommon.entity;

/**
 * @ClassName MyPendingPaymentOrderInfo
 */
public class MyPendingPaymentOrderInfo {
    public String orderid;
    public String orderno;
    public String userid;
    public String mychid;
    public String photo;
    public String systype;
    public String appversion;
    public String ordertype;
    public String amount;
    public String chargeid;
    public String chargeobj;
    public String vipspecid;
    public String albumid;
    public String paytype;
    public String ispaid;
    public String intime;
    public String chargeupdtime;
    public String isdel;
    public String descr;

    /**
     * These are boxed Doubles, so either price can be null, and unboxing one without a check
     * throws NullPointerException.
     */
    public Double originalPrice;   //原价
    public Double currentPrice;   //实际支付

}
