/*
 * Request body for binding a phone number; the constructor sets mobile, message id, verification
 * code and type together.
 */
package com.example.modulecommon.entity;

public class BindPhoneBody {
    public String mobile;
    public int msgId;
    public String msgCode;
    public int type;

    public BindPhoneBody(String mobile, int msgId, String msgCode, int type) {
        this.mobile = mobile;
        this.msgId = msgId;
        this.msgCode = msgCode;
        this.type = type;
    }
}
