package com.dorbedor.login.bean;

/**
 * mobile	手机号
 * msgId	消息id
 * msgCode	验证码
 */
public class YzmLoginEntityBody {
    /**
     * The fields are sent as one SMS-code login body.
     */
    public String mobile;
    public int msgId;
    public String msgCode;
}
