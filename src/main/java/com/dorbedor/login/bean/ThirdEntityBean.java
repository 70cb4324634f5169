/*
 * Third-party login request: profile, identifier, type codes, verification code and the phone to
 * bind.
 */
package com.dorbedor.login.bean;

public class ThirdEntityBean {
    public String avatar;
    public String nickName;
    public String identifier;
    public int type;
    public int bindingType;
    public String msgCode;
    public int msgId;
    public String bindingMobile;
}
