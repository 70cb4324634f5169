package com.example.modulecommon.entity;

public class SubmitVIPOrderReq {

    /**
     * orderid : 123
     * goodsId : 1
     * orderType :
     * goodsDescr :
     * amount :
     * payType :
     */

    /**
     *  payType	String	是	支付类型，1：微信支付 2：支付宝支付 3：微信H5支付 4：苹果支付
     */

    public String orderid;
    public String goodsId;
    public String orderType;  //t_LV_Semiannualnewuser_Vip
    public String goodsDescr; //半年VIP(新用户福利)
    /**
     * amount is a double; the other fields are Strings, payType included despite its numeric
     * codes.
     */
    public double amount;

    public String payType;
    public String phone;
}
