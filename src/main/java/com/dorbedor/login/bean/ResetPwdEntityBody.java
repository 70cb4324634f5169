package com.dorbedor.login.bean;

/**
 * Request body for resetting a password after SMS code verification.
 */
public class ResetPwdEntityBody {
    public String mobile;//手机号
    public String msgCode;//验证码
    public int msgId;//消息ID
    public String pwd;//密码
}
