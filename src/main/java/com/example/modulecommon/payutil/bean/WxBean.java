/*
 * Holds five public String fields with no logic; callers set and read them directly.
 */
package com.example.modulecommon.payutil.bean;

public class WxBean  {

    public String nonceStr;
    public String partnerId;
    public String prepayId;
    public String sign;
    public String timeStamp;

}
